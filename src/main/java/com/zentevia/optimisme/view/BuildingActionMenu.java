/*
 * Maps each of the four buttons of a building card to a screen and starts it for the building last
 * given to setSelected. The context for starting comes from the listener, so both setListener and
 * setSelected must come before a press. The building travels as a Parcelable extra under
 * "MapBuilding".
 */
package com.zentevia.optimisme.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.deployer.MonitoringAPListActivity;
import com.zentevia.optimisme.view.optimizer.OptimizerConfiguratorActivity;

import unnamed.MapBuilding;

/**
 * Action menu of one building card: each button opens a screen on the selected building, passed
 * as the "MapBuilding" extra.
 */
public class BuildingActionMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Owner of the menu; the screens are started from its context.
     */
    public interface Listener {
        Context getContext();
    }

    /** The building the actions apply to. */
    private MapBuilding building;

    private Listener listener;

    public BuildingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_building_action_menu, this);
        this.findViewById(R.id.building_action_menu_edit).setOnClickListener(this);
        this.findViewById(R.id.building_action_menu_map).setOnClickListener(this);
        this.findViewById(R.id.building_action_menu_optimize).setOnClickListener(this);
        this.findViewById(R.id.building_action_menu_monitor).setOnClickListener(this);
    }

    /**
     * Selects the building the next action applies to.
     */
    public void setSelected(MapBuilding building) {
        this.building = building;
    }

    public Listener getListener() {
        return this.listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored; only the four registered buttons reach this switch.
        switch (v.getId()) {
            case R.id.building_action_menu_edit:
                this.open(FloorEditorActivity.class);
                break;
            case R.id.building_action_menu_map:
                this.open(MapActivity.class);
                break;
            case R.id.building_action_menu_monitor:
                this.open(MonitoringAPListActivity.class);
                break;
            case R.id.building_action_menu_optimize:
                this.open(OptimizerConfiguratorActivity.class);
                break;
            default:
                break;
        }
    }

    private void open(Class<?> screen) {
        // The listener supplies the context, so a press before setListener fails here.
        final Context context = this.listener.getContext();
        final Intent intent = new Intent(context, screen);
        // The cast requires MapBuilding to be Parcelable; each target screen reads the same
        // "MapBuilding" key.
        intent.putExtra("MapBuilding", (Parcelable) this.building);
        context.startActivity(intent);
    }
}
