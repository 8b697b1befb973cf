/*
 * Shows a building floor plan with its radio coverage and lets the user pan, zoom, switch floors,
 * pick a render level and band, and add, edit or delete devices. The plan lives in `building`: it
 * is filled from the intent's `MapBuilding` parcelable, a serialized `building` extra or a
 * built-in default, and is written back to `mapBuilding` through `saveBuilding`. Most user changes
 * clear the model's `running` flag and hand the plan to `postUpdate`; `onDataReady` then draws the
 * returned results on the map view with the current `renderer`. Pan offsets and `zoom` are shared
 * by `moveBuilding`, which rebuilds the plan's `MapConfig` from them each time. Device edits make
 * a round trip through `DeviceEditActivity` under request code 100 and come back in
 * `onActivityResult`.
 */
package com.zentevia.optimisme.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.tactpropaengine.android.WallMapView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseUpdateActivity;
import unnamed.Band;
import unnamed.BuildingHelper;
import unnamed.ChannelPlan;
import unnamed.ColorRamp;
import unnamed.BuildingPlan;
import unnamed.IntRangeFilter;
import unnamed.ItemSpinnerAdapter;
import unnamed.MapBuilding;
import unnamed.MapConfig;
import unnamed.Material;
import unnamed.PlanLevel;
import unnamed.PlanWall;
import unnamed.GridPoint;
import unnamed.PlanDevice;
import unnamed.RadioStandard;
import unnamed.ScaleColorRamp;
import unnamed.Strategy;
import unnamed.TechnoSpinnerAdapter;
import unnamed.TemplateCatalog;
import unnamed.WallType;

public class SimulationActivity extends BaseUpdateActivity implements View.OnClickListener {
    /**
     * The map view draws the current floor, the selected device and the coverage grid, and it
     * reports touches, pans and scale changes back to this activity.
     */
    private WallMapView mapView = null;
    /**
     * Starts at 12. `onScaleChanged` ignores any change that would take it below 7 and clamps it
     * at 40, so after the first change it stays within 7 to 40.
     */
    private float zoom = 12;
    /**
     * Running totals of every pan delta. `MapConfig` receives their negations as its origin.
     */
    private double offsetX;
    private double offsetY;
    /**
     * Created as a fresh `ColorRamp` by `selectStrategy` in `onStart`. It is passed with each
     * result set to `showCoverage`.
     */
    private ColorRamp renderer;

    /**
     * Source building read from the intent. `saveBuilding` applies the edited plan back onto it.
     */
    private MapBuilding mapBuilding;
    private BuildingPlan building;
    /**
     * Set in `onStart`. Until then `moveBuilding` only rebuilds the map config and posts no
     * update.
     */
    private boolean started = false;
    private PlanDevice selectedDevice;
    private EditText floorNumberField;
    /**
     * Level matching `floorIndex`. Devices returned from the editor are placed on it.
     */
    private PlanLevel currentFloor = null;
    /**
     * Starts at 0 and changes only through the floor field. It is not stored in the saved state,
     * so a restored activity begins on floor 0.
     */
    private int floorIndex;
    private Button lessButton;
    private Button moreButton;
    /**
     * Last floor number parsed from the field. The less and more buttons step from this value, not
     * from the raw text.
     */
    private int displayedFloor = 0;
    private RadioGroup bandRadioGroup;
    private RadioButton band2GRadio;
    private RadioButton band5GRadio;
    private RadioButton band60GRadio;
    private ImageButton addButton;
    private ImageButton editButton;
    private ImageButton deleteButton;
    private FloatingActionButton fabDevice;
    /**
     * Once any device has been deleted, `loadBuildingData` no longer inserts the default device
     * into an empty plan.
     */
    private boolean deviceDeleted = false;
    /**
     * Static, so the count carries across instances of this activity. The first added device is
     * labelled `MyApWifi10`, the next `MyApWifi11`, and so on.
     */
    private static int deviceCounter = 10;
    /**
     * A negative value turns off the device limit, because `onClick` checks the limit only when
     * this is 0 or more.
     */
    private int maxDevices;
    private View deviceToolbar;
    /**
     * Spinner position, which `getRenderLevelFactor` maps to a cell size.
     */
    private int renderLevel;
    private View bottomSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any `findViewById` call below.
        super.onCreate(savedInstanceState);
        this.initContentView();

        // The up button shows a close icon, and `onOptionsItemSelected` handles it.
        this.setSupportActionBar(this.findViewById(R.id.toolbar));
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The listener consumes every touch on the app bar, so touches there never fall through to
        // the map beneath it.
        this.findViewById(R.id.app_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Returning true marks the event as handled.
                return true;
            }
        });

        this.mapView = this.findViewById(R.id.mapView);
        // Registers this activity as the map view's listener.
        this.mapView.setOnWallMapListener(this);

        // On restore, the plan and selection come from the bundle under the keys written in
        // `onSaveInstanceState`. Because of this, the `loadBuildingData(false)` call below keeps
        // the restored plan instead of rebuilding one from the intent.
        if (savedInstanceState != null) {
            if (this.getModel() != null) this.getModel().running = false;
            this.building = (BuildingPlan) savedInstanceState.getSerializable("building");
            this.selectedDevice = (PlanDevice) savedInstanceState.getSerializable("device");
            // The map view gets the restored selection before the floor is shown, and `onResume`
            // later redraws the controls for it.
            this.mapView.selectDevice(this.selectedDevice);
            // `floorIndex` is still 0 at this point, because the field is not yet read.
            this.currentFloor = this.building.findLevel(this.floorIndex);
        }

        // Runs before `initViews`, which reads `building` and its levels right away.
        this.loadBuildingData(savedInstanceState == null);

        this.maxDevices = this.getResources().getInteger(R.integer.max_devices);

        this.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the band radios and device buttons for a device still selected, for example
        // after a restore or after returning from the editor.
        if (this.selectedDevice != null) this.onDeviceSelected(this.selectedDevice);
        this.mapView.invalidate();
    }

    protected void initContentView() {
        this.setContentView(R.layout.activity_main);
    }

    protected void initViews() {
        this.setTitle(R.string.simulation);

        this.fabDevice = this.findViewById(R.id.fab_device);
        this.bandRadioGroup = this.findViewById(R.id.coverage_band_buttons);
        // Band choice only applies to a selected device, so the group stays hidden until
        // `onDeviceSelected` shows it.
        this.bandRadioGroup.setVisibility(View.GONE);
        this.bandRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without a selection, checking a radio changes nothing. `onDeviceSelected` also
                // fires this listener through its `clearCheck` and `setChecked` calls, which
                // re-apply the device's current band and post an update.
                if (SimulationActivity.this.selectedDevice != null) {
                    if (SimulationActivity.this.band2GRadio.isChecked()) {
                        SimulationActivity.this.selectedDevice.setBand(Band.Band_2400_WIFI);
                    } else if (SimulationActivity.this.band5GRadio.isChecked()) {
                        SimulationActivity.this.selectedDevice.setBand(Band.Band_5000_WIFI);
                    } else if (SimulationActivity.this.band60GRadio.isChecked()) {
                        SimulationActivity.this.selectedDevice.setBand(Band.Band_60000_WIFI);
                    }
                    SimulationActivity.this.getModel().running = false;
                    SimulationActivity.this.postUpdate(SimulationActivity.this.building);
                }
            }
        });
        // The listener reads these fields only when a check change happens, so assigning them
        // after it is registered still works.
        this.band2GRadio = this.findViewById(R.id.band_radio2G);
        this.band5GRadio = this.findViewById(R.id.band_radio5G);
        this.band60GRadio = this.findViewById(R.id.band_radio60G);

        this.addButton = this.findViewById(R.id.button_add);
        this.editButton = this.findViewById(R.id.button_edit);
        this.deleteButton = this.findViewById(R.id.button_delete);
        this.bottomSheet  = this.findViewById(R.id.bottom_sheet);

        final Spinner renderLevelSpinner = this.findViewById(R.id.spinnerRenderLevel);

        this.deviceToolbar = this.findViewById(R.id.device_toolbar);

        floorNumberField = this.findViewById(R.id.floor_number);
        // Recomputed because `building` may have been replaced by `loadBuildingData`.
        this.currentFloor = this.building.findLevel(this.floorIndex);

        this.fabDevice.setOnClickListener(this);

        this.addButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.deleteButton.setVisibility(View.GONE);
        this.editButton.setOnClickListener(this);
        this.editButton.setVisibility(View.GONE);

        // Passing false selects position 1 without animating it. Setting `renderLevel` to match
        // means the listener's equality check ignores the initial callback for that position.
        renderLevelSpinner.setSelection(1, false);
        this.renderLevel = 1;
        // Position 1 maps to a cell size of 0.25.
        this.building.getMapConfig().setCellSize(this.getRenderLevelFactor());
        renderLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The check against `renderLevel` skips any callback that repeats the current
                // position, so only a real change triggers a new computation.
                if (SimulationActivity.this.building != null && SimulationActivity.this.building.getMapConfig() != null && SimulationActivity.this.renderLevel != position) {
                    SimulationActivity.this.renderLevel = position;

                    // Only the cell size changes here, but `moveBuilding` later builds a new
                    // `MapConfig` that again carries the factor from `getRenderLevelFactor`.
                    SimulationActivity.this.building.getMapConfig().setCellSize(SimulationActivity.this.getRenderLevelFactor());
                    SimulationActivity.this.getModel().running = false;
                    SimulationActivity.this.postUpdate(SimulationActivity.this.building);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing to do
            }
        });

        this.building.getLevels().size();

        // The field is set before the watcher is attached, so this first value does not trigger
        // onFloorNumberChanged.
        this.floorNumberField.setText(String.valueOf(floorIndex));
        // Parsed back from the field so that `displayedFloor` and the text agree from the start.
        this.displayedFloor = Integer.parseInt(this.floorNumberField.getText().toString());

        // Limits typed values to existing levels. For example, with 3 levels only 0 to 2 can be
        // entered, and with one level only 0.
        this.floorNumberField.setFilters(new InputFilter[]{new IntRangeFilter(0 , this.building.getLevels().size() - 1)});

        this.floorNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit of the field, including those made by the less and more buttons, goes
                // through onFloorNumberChanged, which switches floors.
                onFloorNumberChanged();
            }
        });

        lessButton = this.findViewById(R.id.button_less);
        lessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound is floor 0. Setting the text is enough to switch floors, because the
                // watcher does the rest.
                if (SimulationActivity.this.displayedFloor > 0) {
                    SimulationActivity.this.floorNumberField.setText(
                            String.format("%s", SimulationActivity.this.displayedFloor - 1));
                    SimulationActivity.this.bandRadioGroup.setVisibility(View.GONE);
                }
            }
        });

        moreButton = this.findViewById(R.id.button_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound is the last level index. With 4 levels, floor 3 is the highest
                // reachable.
                if (SimulationActivity.this.displayedFloor < SimulationActivity.this.building.getLevels().size() - 1) {
                    SimulationActivity.this.floorNumberField.setText(
                            String.format("%s", SimulationActivity.this.displayedFloor + 1));
                }
            }
        });

        // The field starts at floor 0, so there is nothing below it yet.
        this.lessButton.setAlpha(0.5f);
        this.lessButton.setClickable(false);

        // With a single level there is no floor above either, so both buttons start dimmed and
        // unclickable.
        if (this.building.getLevels().size() == 1) {
            this.moreButton.setAlpha(0.5f);
            this.moreButton.setClickable(false);
        } else {
            this.moreButton.setAlpha(1f);
            this.moreButton.setClickable(true);
        }

        this.setupBottomSheet();

        this.collectStandardsAndBands();
    }

    private void onFloorNumberChanged() {
        // An empty field, for example while the user is retyping, leaves the floor unchanged.
        if (!this.floorNumberField.getText().toString().equals("")) {
            // The input filter keeps this value within 0 to levels minus 1.
            floorIndex = Integer.parseInt(this.floorNumberField.getText().toString());
            this.currentFloor = this.building.findLevel(this.floorIndex);
            // The map view must receive the new floor index before saveBuilding and the reload
            // draw onto it.
            this.mapView.showFloor(this.building, this.floorIndex);
            // Applies edits from the old floor to `mapBuilding` before `loadBuildingData(true)`
            // replaces `building` for the new `floorIndex`.
            this.saveBuilding();
            this.getModel().setCurrentLevel(floorIndex);
            this.loadBuildingData(true);
            this.postUpdate(this.building);
            // Kept in step with the field so the less and more buttons step from the floor
            // actually shown.
            this.displayedFloor = Integer.parseInt(this.floorNumberField.getText().toString());
            // A device from the old floor cannot stay selected, so the selection, the device
            // buttons and the band radios are all cleared.
            this.mapView.clearDeviceSelected();
            this.setDeviceButtonsVisible(false);
            this.bandRadioGroup.setVisibility(View.GONE);

            // Floor 0 dims only the less button, and the last floor dims only the more button. Any
            // floor in between enables both.
            if (floorIndex == 0) {
                this.lessButton.setAlpha(0.5f);
                this.lessButton.setClickable(false);
                this.moreButton.setAlpha(1f);
                this.moreButton.setClickable(true);
            } else if (floorIndex == this.building.getLevels().size() - 1) {
                this.lessButton.setAlpha(1f);
                this.lessButton.setClickable(true);
                this.moreButton.setAlpha(0.5f);
                this.moreButton.setClickable(false);
            } else {
                this.lessButton.setAlpha(1f);
                this.lessButton.setClickable(true);
                this.moreButton.setAlpha(1f);
                this.moreButton.setClickable(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Until `started` is true, `moveBuilding` posts no updates.
        this.setReady(true);
        this.started = true;
        // The renderer is created here, before the first results can reach `onDataReady`.
        this.selectStrategy(0);
        
        // With no level found for `floorIndex`, the model's running flag and progress are reset
        // before the update is posted.
        if (this.currentFloor == null) {
            if (this.getModel() != null) {
                this.getModel().running = false;
                this.getModel().progress = 0;
            }
        }

        this.postUpdate(this.building);
    }

    @Override
    public void onDestroy() {
        // Clears the model's running flag before the base teardown.
        this.getModel().running = false;
        super.onDestroy();
    }

    private void collectStandardsAndBands() {
        // Walks every device and collects each distinct standard and band once, keeping the order
        // in which they first appear. The standards gathered so far are passed to
        // `TechnoItem.fromTechnos` on every pass.
        final List<RadioStandard> standards = new ArrayList<RadioStandard>();
        final List<Band> bands = new ArrayList<Band>();

        for (final PlanDevice device : this.building.getDevices()) {
            if (!standards.contains(device.getStandard())) {
                standards.add(device.getStandard());
            }
            TechnoSpinnerAdapter.TechnoItem.fromTechnos(standards);

            if (!bands.contains(device.getBand())) {
                bands.add(device.getBand());
            }
        }
    }

    protected void saveBuilding() {
        // Writes the plan's current state onto `mapBuilding` through `BuildingHelper`.
        BuildingHelper.applyPlanToBuilding(this, this.mapBuilding, this.building);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are serializable and are read back under the same keys in `onCreate`.
        outState.putSerializable("building", this.building);
        outState.putSerializable("device", this.selectedDevice);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon opens the building list and finishes this screen. The super call still
        // runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            this.startActivity(new Intent(this, HomeBuildingListActivity.class));
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    protected void loadBuildingData(boolean newInstance) {
        // Sources are tried in order: a plan built from the `MapBuilding` extra for `floorIndex`,
        // then the serialized `building` extra, then the built-in default. An intent carrying
        // neither extra gets the default building.
        if (newInstance) {
            this.mapBuilding = this.getIntent().getParcelableExtra("MapBuilding");
            if (this.mapBuilding != null) this.building = BuildingHelper.buildPlanFromBuilding(this, this.mapBuilding, this.floorIndex, false);
            if (this.building == null) this.building = (BuildingPlan) this.getIntent().getSerializableExtra("building");
            if (this.building == null) this.building = this.createDefaultBuilding();
            // A plan without a map config gets one built from the current offsets and zoom.
            if (this.building.getMapConfig() == null) this.resetViewport(this.building);
        } else if (this.mapBuilding == null) {
            this.mapBuilding = this.getIntent().getParcelableExtra("MapBuilding");
            BuildingHelper.buildPlanFromBuilding(this, this.mapBuilding, this.floorIndex, false);
        }

        // An empty plan gets one device at the viewport position, 1.5 high, on level 0, unless the
        // user has already deleted a device.
        if (this.building.getDevices().size() == 0 && !deviceDeleted) {
            final GridPoint viewportPos = this.building.getMapConfig().getViewportPosition();
            final PlanDevice mainRadio = this.createDevice("MyApWifi",
                    viewportPos.x, viewportPos.y, 1.5, this.building.findLevel(0));
            this.building.addDevice(mainRadio);
        }

        // Affichage sur la carte
        this.mapView.showFloor(this.building, this.floorIndex);
    }

    /**
     * Builds a device with fixed defaults: 802.11bgn 20 on the 2.4 GHz band, channel 1, gain 20,
     * EIRP 0 and azimuth 0.
     */
    protected PlanDevice createDevice(String label, double x, double y, double h,
            PlanLevel currentFloor) {
        // The setters return the device, so each chained call keeps the same object. The antenna,
        // drawable and template name are also fixed, with the template name taken from a string
        // resource.
        return new PlanDevice(label, x, y, h, currentFloor)
                .setStandard(RadioStandard.WiFi_802_11bgn_20)
                .setBand(Band.Band_2400_WIFI)
                .setChannel(1)
                .setGain(20)
                .setEirp(0)
                .setAzimuth(Math.toRadians(0))
                .setAntenna("UNKNOWN_Dipole_2400_2500_2.17.a2D")
                .setDrawableId(R.drawable.default_device)
                .setTemplateName(this.getString(R.string.default_device));
    }

    protected BuildingPlan createDefaultBuilding() {
        // Builds a single-level plan.
        BuildingPlan building = new BuildingPlan("My Home");

        // The level uses concrete slab material.
        PlanLevel plan = new PlanLevel(Material.CONCRETE_SLAB, 0, 0.3f, 3.0);

        // The first four concrete walls form the closed outer rectangle, from (0,0) to (15,6).
        plan.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 0.0, 0.0, 15.0, 0.0));

        plan.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 15.0, 0.0, 15.0, 6.0));
        plan.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 15.0, 6.0, 0.0, 6.0));
        plan.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 0.0, 6.0, 0.0, 0.0));

        // Plaster partitions: one full-depth wall at x = 3, and two walls at y = 2.5 and y = 3.5
        // running from x = 3 to 15, which leave a strip one unit wide between them.
        plan.addSegment(new PlanWall(Material.PLASTER_BA13, WallType.WALL, 3.0, 0.0, 3.0, 6.0));
        plan.addSegment(new PlanWall(Material.PLASTER_BA13, WallType.WALL, 3.0, 2.5, 15.0, 2.5));
        plan.addSegment(new PlanWall(Material.PLASTER_BA13, WallType.WALL, 3.0, 3.5, 15.0, 3.5));

        // Cross walls at x = 8 and x = 11 divide the band below the strip, and walls at x = 8 and
        // x = 12 divide the band above it.
        plan.addSegment(new PlanWall(Material.PLASTER_BA13, WallType.WALL, 8.0,  0.0, 8.0, 2.5));
        plan.addSegment(new PlanWall(Material.PLASTER_BA13, WallType.WALL, 8.0,  3.5, 8.0, 6.0));
        plan.addSegment(new PlanWall(Material.PLASTER_BA13, WallType.WALL, 11.0, 0.0, 11.0, 2.5));
        plan.addSegment(new PlanWall(Material.PLASTER_BA13, WallType.WALL, 12.0, 3.5, 12.0, 6.0));

        building.addLevel(plan);

        return building;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration)
    {
        super.onConfigurationChanged(newConfiguration);
        // A new configuration can change the screen size, so the viewport aspect factors and the
        // bottom sheet offset are both recomputed.
        this.resetViewport(this.getBuilding());
        this.updateBottomSheetOffset();
    }

    public double getRenderLevelFactor() {

        // Position 0 gives 0.75, position 1 gives 0.25, and any other position gives 0.05. A
        // higher spinner position therefore means smaller cells.
        if (this.renderLevel == 0) {
            return 0.75;
        }
        else if (this.renderLevel == 1) {
            return 0.25;
        }
        else {
            return 0.05;
        }
    }

    protected void resetViewport(final BuildingPlan plan) {
        // A zero delta keeps the offsets and only rebuilds the config from the current zoom and
        // screen size.
        this.moveBuilding(plan, 0, 0);
    }

    public void moveBuilding(final BuildingPlan plan, final double coordX, final double coordY) {
        // Récupération de la taille de la fenêtre
        final Display display =  this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        double renderFactor = this.getRenderLevelFactor();

        // Only the longer screen axis gets a factor above 1. For example, a 1080 by 1920 portrait
        // screen gives a height factor of about 1.78 and a width factor of 1, so with zoom 12 the
        // config receives 12 and about 21.3.
        float heightFactor = 1;
        if (screenHeight > screenWidth) {
            heightFactor = (float)screenHeight/ screenWidth;
        }

        float widthFactor = 1;
        // A square screen falls into this branch with a ratio of 1.
        if (screenHeight <= screenWidth) {
            widthFactor = (float)screenWidth / screenHeight;
        }

        // Deltas accumulate. Pans of (2, 0) and then (1, 3) leave offsets of (3, 3), and the
        // config origin becomes (-3, -3).
        this.offsetX += coordX;
        this.offsetY += coordY;

        // A new config replaces the previous one. The cell size set by the spinner listener
        // survives because `renderFactor` is passed again here.
        plan.setMapConfig(new MapConfig(
                (-offsetX),
                (-offsetY),
                1.5,
                zoom * widthFactor,
                zoom * heightFactor,
                renderFactor
                ));

        // Before `onStart` only the config is rebuilt, and no update is posted.
        if (this.started) {
            this.postUpdate(plan);
        }
    }

    @Override
    public void onDataReady(double[][] results) {
        // Results are drawn with the current `renderer`, and the null guard covers results that
        // arrive without a map view.
        if (this.mapView != null)
        {
            this.mapView.showCoverage(results, this.renderer);
            this.mapView.invalidate();
        }
    }

    public BuildingPlan getBuilding() {
        return building;
    }

    protected MapBuilding getMapBuilding() {
        return this.mapBuilding;
    }

    protected WallMapView getMapView() {
        return mapView;
    }

    // region device manipulation
    @Override
    public void onTouchMoved(Object device, double coordX, double coordY) {
        // Dragging a device makes it the selection and recomputes coverage. A null device clears
        // the selection and hides the edit and delete buttons.
        if (device != null) {
            this.selectedDevice = (PlanDevice) device;
            postUpdate(building);
        } else {
            this.selectedDevice = null;
            this.setDeviceButtonsVisible(false);
        }
    }

    @Override
    public void onDeviceSelected(PlanDevice device) {
        // Shows the edit and delete buttons, and `setDeviceButtonsVisible` switches the fab icon
        // to edit.
        this.setDeviceButtonsVisible(true);
        this.selectedDevice = device;
        this.bandRadioGroup.setVisibility(View.VISIBLE);

        // With a non-empty template name, only the radios for bands that template supports are
        // shown. Without one, all three radios are shown.
        if (device.getTemplateName() != null && !device.getTemplateName().equals("")) {

            final List<ItemSpinnerAdapter.Item> bands = TemplateCatalog.getBandsForTemplate(
                    this.getApplicationContext(), device.getTemplateName());

            // Entries 0, 1 and 2 of `getAllBands` are matched to the 2.4, 5 and 60 GHz radios in
            // that order.
            final ItemSpinnerAdapter.Item bands2G = TemplateCatalog.getAllBands(
                    this.getApplicationContext()).get(0);
            final ItemSpinnerAdapter.Item bands5G = TemplateCatalog.getAllBands(
                    this.getApplicationContext()).get(1);
            final ItemSpinnerAdapter.Item bands60G = TemplateCatalog.getAllBands(
                    this.getApplicationContext()).get(2);

            // All three radios are hidden first, so the loop below reveals exactly the bands the
            // template supports.
            this.band2GRadio.setVisibility(View.GONE);
            this.band5GRadio.setVisibility(View.GONE);
            this.band60GRadio.setVisibility(View.GONE);

            for (final ItemSpinnerAdapter.Item band : bands) {
                if (band.getValue() == bands2G.getValue()) {
                    this.band2GRadio.setVisibility(View.VISIBLE);
                }
                else if (band.getValue() == bands5G.getValue()) {
                    this.band5GRadio.setVisibility(View.VISIBLE);
                } else if (band.getValue() == bands60G.getValue()) {
                    this.band60GRadio.setVisibility(View.VISIBLE);
                }
            }
        } else {
            this.band2GRadio.setVisibility(View.VISIBLE);
            this.band5GRadio.setVisibility(View.VISIBLE);
            this.band60GRadio.setVisibility(View.VISIBLE);
        }

        // Clears the group, then checks the radio for the device's band. A band outside these
        // three leaves no radio checked. Both steps fire the group listener.
        this.bandRadioGroup.clearCheck();
        if (device.getBand() == Band.Band_2400_WIFI) {
            this.band2GRadio.setChecked(true);
        } else if (device.getBand() == Band.Band_5000_WIFI) {
            this.band5GRadio.setChecked(true);
        } else if (device.getBand() == Band.Band_60000_WIFI) {
            this.band60GRadio.setChecked(true);
        }

        // Init current Standard
        this.setModelStandard(device.getStandard());
        // Points the model at the selected device's standard and band.
        this.setModelBand(device.getBand());
    }

    @Override
    public void onDeviceDeselected(PlanDevice device) {
        this.bandRadioGroup.setVisibility(View.GONE);
    }
    // endregion

    @Override
    public void onPanned(double dx, double dy) {
        // A pan shifts the accumulated offsets by the delta, and `moveBuilding` posts an update
        // once the activity has started.
        this.getModel().running = false;
        this.moveBuilding(this.building, dx, dy);
    }

    @Override
    public void onScaleChanged(float scaleFactor) {
        // Changes that would bring zoom below 7 are ignored, and changes that would go above 40
        // are clipped. For example, at zoom 12 a step of -6 is dropped, and at zoom 38 a step of
        // +5 becomes +2, reaching 40.
        if (zoom + scaleFactor >= 7) {
            if (zoom + scaleFactor > 40) {
                scaleFactor = 40 - zoom;
            }
            zoom += scaleFactor;

            this.getModel().running = false;
            // Rebuilds the config with the new zoom, keeping the current offsets.
            this.resetViewport(this.building);
        }
    }

    // region add, edit, delete devices
    @Override
    public void onClick(View view) {
        // With a device selected, the fab opens or closes the device toolbar instead of adding a
        // device.
        if (this.fabDevice == view && selectedDevice != null) {
            animateFab(fabDevice);
        } else if (this.addButton.equals(view) || fabDevice == view) {
            // Blocks adding once the device count reaches a non-negative limit.
            if (this.maxDevices >= 0 && building.getDevices().size() >= this.maxDevices) {
                Toast.makeText(this, R.string.max_devices_reach, Toast.LENGTH_SHORT).show();
            } else {
                // The new device starts at (1, 1), 1.5 high, on the level for the current floor.
                // It is added to the plan only when the editor returns OK.
                final PlanDevice newDevice = this.createDevice(
                        "MyApWifi" + String.valueOf(deviceCounter++),
                        1, 1, 1.5, building.findLevel(this.floorIndex));

                newDevice.setStandard(RadioStandard.WiFi_802_11bgn_20);
                newDevice.setBand(Band.Band_2400_WIFI);
                // Stored devices carry their database ids: the new one takes the next id above them.
                int maxId = 0;
                for (final PlanDevice device : building.getDevices()) {
                    // For example, existing ids 3 and 7 give the new device id 8, and an empty
                    // plan gives it id 1.
                    maxId = Math.max(maxId, device.getId());
                }
                newDevice.setId(maxId + 1);

                sendDeviceToEdit(newDevice);

                // A fab that is invisible and disabled means the device toolbar is open, so it is
                // folded back.
                if (fabDevice.getVisibility() == View.INVISIBLE && !fabDevice.isEnabled()) {
                    animateFab(fabDevice);
                }
            }
        } else if (selectedDevice != null) {
            // Deleting also sets `deviceDeleted`, so an empty plan is not refilled with the
            // default device on the next load.
            if (deleteButton.equals(view)) {
                building.removeDevice(selectedDevice);
                this.selectedDevice = null;
                mapView.clearDeviceSelected();
                bottomSheet.setVisibility(View.VISIBLE);
                bandRadioGroup.setVisibility(View.GONE);
                deviceDeleted = true;
                this.setDeviceButtonsVisible(false);
                animateFab(fabDevice);
            }

            if (this.editButton.equals(view)) {
                // Edits a copy carried in the intent, and `onActivityResult` copies the result
                // onto the plan's device.
                sendDeviceToEdit(this.selectedDevice);
                animateFab(fabDevice);
            }

            // Any click that reaches this branch with a device selected recomputes coverage and
            // rescans standards and bands.
            this.getModel().running = false;
            postUpdate(building);
            this.collectStandardsAndBands();
        }
    }

    @Override
    public void onBackPressed() {
        // While the device toolbar is open, shown by the fab being invisible and disabled, back
        // closes the toolbar instead of leaving the screen.
        if (fabDevice != null && fabDevice.getVisibility() == View.INVISIBLE && !fabDevice.isEnabled()) {
            animateFab(fabDevice);
        } else {
            super.onBackPressed();
        }
    }

    private void sendDeviceToEdit(PlanDevice device) {
        Intent intent = new Intent(SimulationActivity.this, DeviceEditActivity.class);
        // Both the device and the whole building are passed to the editor. Request code 100 is
        // matched in `onActivityResult`.
        intent.putExtra("EXTRA_ENTITY_DEVICE", device);
        intent.putExtra("EXTRA_ENTITY_BUILDING", building);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other code, or a cancelled edit, leaves the plan untouched.
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            final PlanDevice device = (PlanDevice) intent.
                    getSerializableExtra("EXTRA_ENTITY_DEVICE");
            // The returned device is placed on the floor currently shown.
            device.setFloor(this.currentFloor);

            // A device whose id is already in the plan is copied onto the plan's own instance.
            // Otherwise, as for one created by the add button, the device is added at the viewport
            // position when there is one, replacing its starting position of (1, 1).
            PlanDevice previousDevice = building.findDeviceById(device.getId());
            if (previousDevice != null) {
                previousDevice.copyFrom(device);
            } else {
                GridPoint viewportPos = building.getMapConfig().getViewportPosition();
                if (viewportPos != null) {
                    device.setPositionX(viewportPos.x);
                    device.setPositionY(viewportPos.y);
                }
                building.addDevice(device);
            }

            this.collectStandardsAndBands();
            this.setDeviceButtonsVisible(true);

            // The selection is the device the plan holds, so later moves and deletes reach it.
            this.selectedDevice = previousDevice != null ? previousDevice : device;
            this.mapView.selectDevice(this.selectedDevice);
        }
    }
    // endregion

    public void updateStandard(RadioStandard standard){
        // Only an existing `ScaleColorRamp` renderer is replaced, using the rate from the channel
        // plan for the standard. The model standard is updated in either case.
        if(this.renderer instanceof ScaleColorRamp){
            this.renderer = new ScaleColorRamp(ChannelPlan.fromStandard(standard).getRate());
        }
        this.setModelStandard(standard);
    }

    protected void selectStrategy(int type) {
        Strategy.Type.fromValue(type);
        this.getModel();

        // Whatever `type` is passed, the renderer becomes a new `ColorRamp`.
        this.renderer = new ColorRamp();
    }

    // region buttons GUI
    private void setDeviceButtonsVisible(boolean visible) {
        // The null check skips calls made before `initViews` has found the buttons.
        if (this.deleteButton != null) {
            if (visible) {
                this.deleteButton.setVisibility(View.VISIBLE);
                this.editButton.setVisibility(View.VISIBLE);
                this.fabDevice.setImageResource(R.drawable.ic_create_white_24dp);
            } else {
                this.deleteButton.setVisibility(View.GONE);
                this.editButton.setVisibility(View.GONE);
                // Hiding the buttons also closes an open device toolbar, so the fab comes back.
                this.fabDevice.setImageResource(R.drawable.ic_add_white_36dp);
                if (fabDevice.getVisibility() == View.INVISIBLE && !fabDevice.isEnabled()) {
                    animateFab(fabDevice);
                }
            }
        }
    }
    // endregion

    /**
     * Animates a floating action button to transform into action menu on click
     * @param fab the target View to animate
     */
    private void animateFab(final View fab) {
        // A visible fab means the call opens the device toolbar, and an invisible one means it
        // closes it.
        final boolean isActive = fab.getVisibility() == View.VISIBLE;
        // Opening slides the fab 42 px left and 21 px down, and closing slides it back by the same
        // amounts.
        final int dx = isActive ? -42 : 42;
        final int dy = isActive ? 21 : -21;
        final List<Animator> animations = new ArrayList<>();

        // The bottom sheet toggles on every call, so it stays in step with the toolbar only if
        // opening and closing calls alternate.
        if (this.bottomSheet.getVisibility() == View.VISIBLE) {
            this.bottomSheet.setVisibility(View.GONE);
        } else {
            this.bottomSheet.setVisibility(View.VISIBLE);
        }

        if (!isActive) {
            // A closing call re-enables the fab before it slides back into place.
            fab.setEnabled(true);
        }

        ObjectAnimator fabAnimateX = ObjectAnimator
                .ofFloat(fab, "translationX",
                        fab.getTranslationX(), fab.getTranslationX() + dx);
        ObjectAnimator fabAnimateY = ObjectAnimator
                .ofFloat(fab, "translationY",
                        fab.getTranslationY(), fab.getTranslationY() + dy);

        fabAnimateX.setInterpolator(new AccelerateInterpolator());
        fabAnimateY.setInterpolator(new DecelerateInterpolator(3));
        fabAnimateX.setDuration(100);
        fabAnimateY.setDuration(100);

        animations.add(fabAnimateX);
        animations.add(fabAnimateY);

        // Because a view's bottom equals its top plus its height, `cy` reduces to the fab's
        // shifted centre y minus the toolbar top. For example, a fab with bottom 500 and height
        // 56, with dy 21 and toolbar top 480, gives 521 - 28 - 480 = 13.
        final int cx = fab.getLeft() + fab.getWidth() / 2 + dx;
        final int cy1 = this.deviceToolbar.getTop() + this.deviceToolbar.getHeight();
        final int cy2 = fab.getBottom() + dy;
        final int cy = this.deviceToolbar.getBottom()
                - (cy1 - cy2) - fab.getHeight() / 2 - this.deviceToolbar.getTop();
        final float startRadius = 0;
        // The radius is the distance from the reveal centre to the origin. For example, `cx` 300
        // and `cy` 13 give about 300.3.
        final float finalRadius = (float) Math.hypot(cx, cy);

        Animator animator = null;
        // Below Lollipop, an empty 100 ms animator keeps the set's timing in place of the circular
        // reveal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Opening grows the reveal from 0 to the final radius, and closing shrinks it back to
            // 0.
            if (isActive) {
                animator = ViewAnimationUtils.createCircularReveal(this.deviceToolbar, cx, cy, startRadius, finalRadius);
            } else {
                animator = ViewAnimationUtils.createCircularReveal(this.deviceToolbar, cx, cy, finalRadius, startRadius);
            }
        } else {
            animator = new ValueAnimator();
            animator.setDuration(100);
        }

        animations.add(animator);

        if (isActive) {
            // When the fab's vertical slide ends, the toolbar is shown and the fab is hidden and
            // disabled. Other methods test for that pair to tell that the toolbar is open.
            fabAnimateY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Nothing to do
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Nothing to do
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Nothing to do
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    SimulationActivity.this.deviceToolbar.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.INVISIBLE);

                    fab.setEnabled(false);
                }
            });

            // The reveal starts 50 ms after the fab begins to move.
            animator.setStartDelay(50);
        } else {
            // Closing hides the toolbar only after the shrinking reveal ends, and the fab slides
            // back after a 50 ms delay.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Nothing to do
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Nothing to do
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Nothing to do
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    SimulationActivity.this.deviceToolbar.setVisibility(View.INVISIBLE);
                    fab.setVisibility(View.VISIBLE);
                }
            });

            fabAnimateX.setStartDelay(50);
            fabAnimateY.setStartDelay(50);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The slides and the reveal start together, offset only by their start delays.
        animatorSet.playTogether(animations);
        animatorSet.start();
    }

    private void setupBottomSheet() {
        final View dragHandle = this.findViewById(R.id.txtConfiguration);

        // The sheet's behavior is fetched once and shared by the listeners below.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(SimulationActivity.this.bottomSheet);

        dragHandle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so that it runs only once, after the drag handle has
                // its first layout.
                dragHandle.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                SimulationActivity.this.updateBottomSheetOffset();
            }
        });

        SimulationActivity.this.bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Peek height follows the handle's current height. Returning false lets the
                // behavior still handle the touch.
                behavior.setPeekHeight(dragHandle.getHeight());

                // Allow new touch events
                return false;
            }
        });

        dragHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the handle fully expands the sheet.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Nothing to do
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The map's axis offset is updated on every slide step, so the map follows the
                // sheet while it is dragged.
                SimulationActivity.this.updateBottomSheetOffset();
            }
        });
    }

    private void updateBottomSheetOffset() {
        // Récupération de la taille de la fenêtre
        final Display display =  this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // Starts from the sheet's top edge in pixels.
        int h = SimulationActivity.this.bottomSheet.getTop();

        // When the sheet's right edge differs from the screen width, either way, `screenHeight -
        // screenWidth` is added. On a 1080 by 1920 screen with the sheet top at 1500, a right edge
        // of 1080 keeps h at 1500, while a right edge of 1200 makes h 2340.
        if (SimulationActivity.this.bottomSheet.getRight() > screenWidth) {
            h += screenHeight - screenWidth;
        } else if (SimulationActivity.this.bottomSheet.getRight() < screenWidth) {
            h += screenHeight - screenWidth;
        }

        // The offset is the negated space from h to the screen bottom. The examples above give
        // -420 and +420.
        SimulationActivity.this.mapView.getConfig().setAxisOffsetY((screenHeight - h) * -1);
        SimulationActivity.this.mapView.invalidate();
    }
}
