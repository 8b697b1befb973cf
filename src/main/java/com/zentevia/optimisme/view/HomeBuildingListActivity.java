/*
 * Lists saved buildings in a grid whose column count follows the screen width, and opens either
 * the floor editor for a new building or an app-store page. Swipe deletion is deferred: the
 * adapter reports removals and restores through the listener methods, the activity keeps them in
 * removedBuildings, and onStop deletes each one from BuildingProviderUtil storage. The adapter is
 * created in initViews and refilled from storage on each onResume, so buildings saved elsewhere
 * show when the user comes back. A one-step tutorial highlights the add button, and the static
 * isActive flag decides whether tapping it turns the tutorial off.
 */
package com.zentevia.optimisme.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zentevia.mywifiplanner.pro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuildingListAdapter;
import unnamed.BuildingProviderUtil;
import unnamed.MapBuilding;
import unnamed.SwipeDeleteCallback;
import unnamed.TapTarget;
import unnamed.TapTargetListener;
import unnamed.TapTargetView;
import unnamed.TemplateCatalog;

/**
 * Building list Activity.
 */
@SuppressWarnings("WeakerAccess")
public final class HomeBuildingListActivity extends AppCompatActivity
        implements BuildingListAdapter.OnBuildingActionListener, View.OnClickListener {

    /** Our BuildingStorage. */
    private BuildingProviderUtil buildingStore;

    /** Buildings swiped away, deleted from storage on the next stop. */
    private List<MapBuilding> removedBuildings;

    /** The button for adding a new building. */
    private ConstraintLayout addBuildingLayout;

    /** Our buildings list. */
    private RecyclerView buildingList;

    /** Our columns number. */
    private int columnCount;

    /** Shared preferences. */
    private SharedPreferences preferences;

    /** Tutorial mode indicator. */
    private boolean tutorialEnabled;

    /** Set on start, cleared when the editor is opened. */
    private static boolean isActive;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load database helper
        this.buildingStore = new BuildingProviderUtil(this);
        // Must exist before any swipe, since onBuildingRemoved appends to it.
        this.removedBuildings = new ArrayList<>();

        // Init views
        this.setContentView(R.layout.activity_home_building_list);
        // initViews looks up the list and buttons, so the content view must be set first.
        this.initViews();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.activity_home_building_list_constraint_add_building:
                // intent is declared in this case, but a switch shares one scope, so the
                // buy_button case assigns and reuses the same variable.
                Intent intent = new Intent(HomeBuildingListActivity.this,
                        FloorEditorActivity.class);
                // Clearing isActive before the editor opens makes a later tutorial click keep the
                // tutorial enabled; onStart sets it back when this screen shows again.
                isActive = false;
                this.startActivity(intent);
                break;
            case R.id.buy_button:
                // ACTION_VIEW with the catalog URL lets the system pick an app that can open it.
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(TemplateCatalog.appStoreUrl));
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // Deletion happens only here, so a building swiped away and then restored before the
        // activity stops never reaches storage.
        for (MapBuilding building : this.removedBuildings) {
            this.buildingStore.delete(building);
        }

        final BuildingListAdapter adapter = (BuildingListAdapter)
                this.buildingList.getAdapter();
        // Hides an open action menu so it is not still showing when the user returns to the list.
        if (adapter != null && adapter.getBuildingActionMenu() != null) {
            adapter.getBuildingActionMenu().setVisibility(View.INVISIBLE);
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Static, so the value is shared by every instance of this activity, not kept per screen.
        isActive = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the adapter from initViews already exists, so setupAdapter refills
        // it from storage and buildings saved in the editor appear on return.
        this.setupAdapter();
        this.buildingList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBuildingRemoved(final MapBuilding building) {
        // Only recorded here; the building leaves storage in onStop unless onBuildingRestored
        // drops it first.
        this.removedBuildings.add(building);
    }

    /**
     * Uses the MapBuilding's equals to drop the first matching entry; a building never recorded leaves
     * the list unchanged.
     */
    @Override
    public void onBuildingRestored(final MapBuilding building) {
        this.removedBuildings.remove(building);
    }

    private void initViews() {
        this.preferences = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        // Defaults to true, so the tutorial shows until a click while this screen is active stores
        // false.
        this.tutorialEnabled = this.preferences
                .getBoolean(this.getString(R.string.tutorialModeEnabled), true);
        this.addBuildingLayout = findViewById(
                R.id.activity_home_building_list_constraint_add_building);

        // Passed as nextTarget to the builder below.
        TapTarget buttonNew = TapTarget.on(HomeBuildingListActivity.this)
                .radius(30)
                .description(this.getString(R.string.click_add_building));

        if (this.tutorialEnabled) {
            // Add tutorial mode to the app
            new TapTargetView.Builder(this)
                    .targetView(this.addBuildingLayout)
                    .targetRadius(75)
                    .title(this.getString(R.string.skip_tutorial))
                    .nextTarget(buttonNew)
                    .textColor(Color.WHITE)
                    .outerCircleColor(this.getResources()
                            .getColor(R.color.orange_tutorial_background))
                    .cancelable(true)
                    .titleTypeface(Typeface.DEFAULT_BOLD)
                    .listener(new TapTargetListener() {
                        @Override
                        public void onTargetClick(final TapTargetView view) {
                            // isActive is true from onStart until the add button opens the editor,
                            // so a click while this screen is active turns the tutorial off for
                            // later launches; otherwise true is stored and the tutorial stays on.
                            if (HomeBuildingListActivity.isActive) {
                                preferences.edit()
                                        .putBoolean(
                                                getString(R.string.tutorialModeEnabled),
                                                false)
                                        .apply();
                                tutorialEnabled = false;
                            } else {
                                preferences.edit()
                                        .putBoolean(
                                                getString(R.string.tutorialModeEnabled),
                                                true)
                                        .apply();
                                tutorialEnabled = true;
                            }
                        }

                        // Cancelling leaves the stored preference unchanged, so the tutorial shows
                        // again next time.
                        @Override
                        public void onTargetCancel(final TapTargetView view) {
                        }
                    })
                    .withDefaults()
                    .show();
        }

        this.buildingList = findViewById(R.id.activity_home_building_list_recycler_building_list);
        this.buildingList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cast assumes the BuildingListAdapter set by setupAdapter; a null action menu
                // is skipped.
                if (((BuildingListAdapter) buildingList.getAdapter())
                        .getBuildingActionMenu() != null) {
                    // Hide the action menu
                    ((BuildingListAdapter) buildingList.getAdapter()).getBuildingActionMenu()
                            .setVisibility(View.INVISIBLE);
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and its items still get touches.
                return false;
            }
        });

        this.findViewById(R.id.activity_home_building_list_constraint_add_building)
                .setOnClickListener(this);

        this.findViewById(R.id.buy_button)
                .setOnClickListener(this);

        // Calculate how many columns should be in the view depending on the
        // screen displayed by the device
        DisplayMetrics displayMetrics = this.getBaseContext().getResources()
                .getDisplayMetrics();
        // This holds raw pixels, not dp; getDimension also returns pixels, so the ratio stays in
        // one unit. E.g. 1080 px over a 300 px item gives 3 columns; the int cast truncates, and a
        // screen narrower than one item still gets one column.
        float screenWidth = displayMetrics.widthPixels;
        float itemWidth = this.getResources()
                .getDimension(R.dimen.home_building_item);
        this.columnCount = Math.max(1, (int) (screenWidth / itemWidth));

        // Instantiate RecyclerView
        final GridLayoutManager layoutManager =
                new GridLayoutManager(this, this.columnCount);
        // setupAdapter reads buildingList, assigned above; this first call finds no adapter and
        // attaches the new one.
        final BuildingListAdapter adapter = this.setupAdapter();
        this.buildingList.setLayoutManager(layoutManager);

        // The swipe callback gets the same adapter instance that is attached to the list.
        final ItemTouchHelper itemTouchHelper =
                new ItemTouchHelper(new SwipeDeleteCallback(adapter));
        itemTouchHelper.attachToRecyclerView(this.buildingList);
    }

    /**
     * Setup the Adapter for the buildings list.
     */
    private BuildingListAdapter setupAdapter() {
        // A new adapter is always built but used only when the list has none; otherwise it is
        // dropped and the existing adapter is refilled, so the swipe helper keeps working with the
        // instance it was given.
        BuildingListAdapter adapter =
                new BuildingListAdapter(this.buildingStore.getAll(), this,
                        findViewById(android.R.id.content), this);
        if (this.buildingList.getAdapter() == null) {
            this.buildingList.setAdapter(adapter);
        } else {
            // Reads through a new BuildingProviderUtil rather than buildingStore.
            BuildingProviderUtil buildingStorage =
                    new BuildingProviderUtil(this);
            adapter = (BuildingListAdapter) this.buildingList.getAdapter();
            adapter.setBuildings(buildingStorage.getAll());
            adapter.notifyDataSetChanged();
        }
        // Returns whichever adapter is now attached to the list.
        return adapter;
    }
}
