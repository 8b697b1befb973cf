/*
 * Shows a building plan and deploys its devices as access points over HTTP. The deploy action
 * copies each device of the plan into an AccessPoint list and then walks through them one by one
 * with an AccessPointFormFragment. This activity is the form's host: it hands the form the current
 * access point and moves on after each save. After the last save the plan is applied back to the
 * MapBuilding, and DeployTask posts one JSON config per access point through a Volley queue. Each
 * response or error is counted, and once the count reaches the number of access points the
 * monitoring list opens with the MapBuilding.
 */
package com.zentevia.optimisme.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.deployer.MonitoringAPListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import unnamed.AccessPointFormFragment;
import unnamed.BuildingHelper;
import unnamed.CustomDialogFragment;
import unnamed.BuildingPlan;
import unnamed.AccessPoint;

/**
 * Mapping Activity.
 */
public class MapActivity extends SimulationActivity
        implements AccessPointFormFragment.FormHost,
        Response.ErrorListener,
        Response.Listener<JSONObject> {

    /** API Request queue. */
    private RequestQueue requestQueue;
    /** The level the plan is rebuilt on. */
    private int selectedLevel;
    /** Count of responses. */
    private int responseCount = 0;
    /** SSID List Storage. */
    private List<AccessPoint> accessPoints = new ArrayList<>();
    /** Index of the access point being edited. */
    private int currentIndex = 0;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Titles the toolbar with the building name before it becomes the action bar.
        toolbar.setTitle(this.getBuilding().getName());
        this.setSupportActionBar(toolbar);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the plan on every resume; selectedLevel is never assigned in this class, so it
        // is always level 0 here.
        BuildingHelper.buildPlanFromBuilding(
                this, this.getMapBuilding(), this.selectedLevel, false);
    }

    @Override
    public void onSaved() {
        // Example with two access points: the first save moves currentIndex to 1 and opens the
        // second form; the second save makes it 2, equal to the size, and deployment starts.
        this.currentIndex++;
        if (currentIndex == this.accessPoints.size()) {
            this.deployAccessPoints();
        } else {
            this.showAccessPointForm();
        }
    }

    @Override
    public AccessPoint getAccessPoint() {
        // Valid only while currentIndex is below the list size; after the final save the index
        // equals the size and this would throw IndexOutOfBoundsException.
        return this.accessPoints.get(this.currentIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.requestQueue != null) {
            // Cancelling by the tag set on each deploy request keeps pending answers from reaching
            // onResponse or onErrorResponse, which would otherwise open monitoring after the user
            // left.
            this.requestQueue.cancelAll("apPostRequest");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.device, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.action_save:
                // The save happens before finish, so the stored building already holds the plan
                // when this screen closes.
                this.saveBuilding();
                Toast.makeText(this,
                       this.getString(R.string.simulation_saved),
                        Toast.LENGTH_LONG).show();
                this.finish();
                break;
            case android.R.id.home:
                this.finish();
                break;
            case R.id.action_deploy:
                // null makes loadAccessPoints read the whole plan from getBuilding rather than one
                // floor.
                this.loadAccessPoints(null);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    protected void showAccessPointForm() {
        // Guards against an empty list; with no devices no form shows and deployment never starts.
        if (this.currentIndex < this.accessPoints.size()) {
            final AccessPointFormFragment formFragment =
                    new AccessPointFormFragment();
            formFragment.updateIndex(this.currentIndex, this.accessPoints.size());
            CustomDialogFragment.show(this, formFragment);
        }
    }

    /**
     * Loads the access points list from the given floor.
     *
     * @param floor The floor to load access points from
     */
    protected void loadAccessPoints(final BuildingPlan floor) {
        // Clearing the list and resetting the index restart the form walk at the first access
        // point on every deploy action.
        this.accessPoints.clear();
        this.currentIndex = 0;
        BuildingPlan building;
        if (floor == null) {
            building = this.getBuilding();
        } else {
            building = floor;
        }
        for (int i = 0; i < building.getDevices().size(); i++) {
            // Band and standard are stored as their index values, together with the channel and
            // the x, y and z position.
            final AccessPoint ap = new AccessPoint(building.getDevices().get(i).getPositionX(),
                                                building.getDevices().get(i).getPositionY(),
                                                building.getDevices().get(i).getPositionZ(),
                                                building.getDevices().get(i)
                                                        .getBand().getIndex(),
                                                building.getDevices().get(i)
                                                        .getStandard().getIndex(),
                                                building.getDevices().get(i).getChannel());
            // The device name fills both host name and SSID; the SSID is what is later sent as the
            // SSID.
            if (building.getDevices().get(i).getName() != null) {
                ap.setHostName(building.getDevices().get(i).getName());
                ap.setSsid(building.getDevices().get(i).getName());
            }
            this.accessPoints.add(ap);
        }

        // With no devices the form is not shown, since showAccessPointForm checks the index.
        this.showAccessPointForm();
    }

    protected void deployAccessPoints() {
        // The plan is applied to the MapBuilding before any request is sent, and that MapBuilding
        // is what openMonitoring later passes on.
        BuildingHelper.applyPlanToBuilding(
                this, this.getMapBuilding(), this.getBuilding());
        new MapActivity.DeployTask().execute();
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        // Errors count as answers too, so a failed access point does not keep the monitoring
        // screen from opening.
        Log.i(this.getClass().toString(), error.toString());
        this.responseCount += 1;
        this.openMonitoring();
    }

    @Override
    public void onResponse(final JSONObject response) {
        Log.i(this.getClass().toString(), response.toString());
        this.responseCount += 1;
        this.openMonitoring();
    }

    private void openMonitoring() {
        // Example with three access points: the third answer, success or error, raises
        // responseCount to 3, which meets the size and opens monitoring.
        if (this.responseCount >= this.accessPoints.size()) {
            Intent i = new Intent(this, MonitoringAPListActivity.class);
            i.putExtra("MapBuilding", (Parcelable) this.getMapBuilding());
            startActivity(i);
            // Finishing drops the map from the back stack once monitoring is started.
            this.finish();
        }
    }

    /**
     * Queues the deploy requests off the main thread and shows a spinner while doing so.
     */
    @SuppressWarnings("HardCodedStringLiteral")
    @SuppressLint("StaticFieldLeak")
    class DeployTask extends AsyncTask<Void, Integer, Void> {

        /** The progress dialog. */
        private ProgressDialog progressDialog;

        private DeployTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Closes the open access point form before the progress dialog appears.
            CustomDialogFragment.dismiss(MapActivity.this);

            this.progressDialog = new ProgressDialog(MapActivity.this);
            this.progressDialog.setMax(100);
            this.progressDialog.setMessage("Deployment in progress...");
            this.progressDialog.setTitle("Deploy");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Runs on a worker thread but only queues requests, so it returns quickly and
            // onPostExecute runs before the answers arrive.
            return this.deployConfigs(params);
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            this.updateProgress(values);
        }

        @Override
        protected void onPostExecute(final Void result) {
            // Dismisses the spinner once every request is queued; the answers go to onResponse and
            // onErrorResponse afterwards.
            this.finishDeploy(result);
        }

        protected void updateProgress(final Integer... values) {
            super.onProgressUpdate(values);
        }

        protected Void deployConfigs(final Void... params) {
            // The queue is created on the first deploy and kept in the activity so onStop can
            // cancel its requests.
            if (MapActivity.this.requestQueue == null) {
                MapActivity.this.requestQueue = Volley.newRequestQueue(MapActivity.this);
            }
            for (int n = 0; n < MapActivity.this.accessPoints.size(); n++) {
                final AccessPoint accessPoint = MapActivity.this.accessPoints.get(n);
                final JSONObject jsonBody = new JSONObject();
                final JSONObject config = new JSONObject();
                // On a JSONException the trace is printed and the request is still sent with
                // whatever the body held so far.
                try {
                    // Build the POST body
                    config.put("ssid", accessPoint.getSsid());
                    config.put("security", accessPoint.getSecurity());
                    // The password typed in the access point's form.
                    config.put("pass", accessPoint.getPassword());
                    config.put("x", accessPoint.getX());
                    config.put("y", accessPoint.getY());
                    config.put("z", accessPoint.getZ());

                    // Each body carries the command config1 and the access point's settings under
                    // config.
                    jsonBody.put("command", "config1");
                    jsonBody.put("config", config);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Every access point posts to the same URL, read from the string resources.
                final String requestUrl = MapActivity.this.getString(R.string.opti_url_deploy);

                // Build a new POST request
                final JsonObjectRequest jsonObjectRequest =
                        new JsonObjectRequest(
                                Request.Method.POST,
                                requestUrl,
                                jsonBody,
                                MapActivity.this,
                                MapActivity.this) {
                            /**
                             * Header content type.
                             */
                            private static final String PROTOCOL_CONTENT_TYPE =
                                    "application/json; charset=utf-8";

                            // Sends an explicit JSON Content-Type header with each request.
                            @Override
                            public Map<String, String> getHeaders() {
                                final Map<String, String> headers =
                                        new HashMap<>();
                                headers.put("Content-Type",
                                        PROTOCOL_CONTENT_TYPE);
                                return headers;
                            }
                        };
                // onStop cancels by this tag.
                jsonObjectRequest.setTag("apPostRequest");
                // Volley sends the request and calls this activity back on the main thread when it
                // is answered.
                MapActivity.this.requestQueue.add(jsonObjectRequest);
            }

            return null;
        }

        protected void finishDeploy(final Void result) {
            // The spinner covers only the queuing phase, not the wait for answers.
            this.progressDialog.dismiss();
        }
    }
}
