/*
 * Hosts the access point list fragment and, when an item's details are requested, shows that
 * access point's connected clients in a dialog.
 */
package com.zentevia.optimisme.view.deployer;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zentevia.mywifiplanner.pro.R;

import unnamed.ApDetailAdapter;
import unnamed.ApListAdapter;
import unnamed.AccessPoint;

/**
 * Monitoring screen of a building's access points (extra "MapBuilding"): hosts MonitoringAPListFragment and shows the
 * details of an access point.
 */
public class MonitoringAPListActivity extends AppCompatActivity implements ApListAdapter.OnDetailsClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_monitoring_ap_list);
        // After a recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_monitoring_ap_list_container, new MonitoringAPListFragment())
                    .commit();
        }
    }

    /**
     * Shows the access point's connected clients in a dialog.
     */
    @Override
    public void onDetailsClick(final AccessPoint ap) {
        final RecyclerView details = new RecyclerView(this);
        details.setLayoutManager(new LinearLayoutManager(this));
        details.setAdapter(new ApDetailAdapter(ap.getConnected()));
        // The title prefers the SSID and falls back to the host name when it is null. The message
        // appears only when there are no clients, while the client list is set in either case. OK
        // has no listener and only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(ap.getSsid() != null ? ap.getSsid() : ap.getHostName())
                .setMessage(ap.getConnected().isEmpty() ? this.getString(R.string.monitoring_no_client) : null)
                .setView(details)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
