/*
 * Hosts the floor plan editor, where walls are drawn on a PointView canvas and edited through two
 * toolbars, a level selector, a name field, a timed help panel and a guided tutorial. Startup
 * loads the building extra into the canvas through BuildingHelper and fills the level selector.
 * From then on, toolbar callbacks drive the canvas, and canvas callbacks (drag, selection, level
 * count, edit start) update the toolbars. Every save goes through
 * BuildingHelper.saveBuildingFromView and replaces mapBuilding with the returned object. The
 * preferences and tutorial button are only set in onCreateOptionsMenu, which must run before
 * showTutorial or restartTutorial.
 */
package com.zentevia.optimisme.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.editor.toolbar.BottomToolbarView;
import com.zentevia.optimisme.editor.toolbar.ToolbarView;
import com.zentevia.optimisme.editor.view.PointView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.BuildingHelper;
import unnamed.BuildingPlan;
import unnamed.MapBuilding;
import unnamed.Material;
import unnamed.MovableItem;
import unnamed.PromptListener;
import unnamed.PromptSequence;
import unnamed.PromptTarget;
import unnamed.PromptText;
import unnamed.MaterialSpinnerAdapter;
import unnamed.PointViewListener;
import unnamed.WallSegment;
import unnamed.WallType;

/**
 * Floor plan editor screen. It receives the building as the "MapBuilding" parcelable extra, lets
 * the user draw walls on up to maxLevels levels, and saves through BuildingHelper before leaving or
 * opening the map.
 */
public final class FloorEditorActivity
        extends AppCompatActivity
        implements PointViewListener, BottomToolbarView.BottomToolbarListener, ToolbarView.ToolbarListener,
        PointView.EditorListener, AddPictureFragment.PictureListener {


    /**
     * Drawing canvas that holds the walls and levels; editing, undo, level changes and saving all
     * read or change it.
     */
    private PointView pointView;

    /**
     * Cursor position info
     */
    private TextView wallInfoText;

    /**
     * name of the plan
     */
    private EditText nameEdit;

    /**
     * Level selector
     */
    private Spinner levelSpinner;

    /**
     * Last wall type and material returned by WallEditActivity; both stay null until then, and
     * onDrawMode falls back to WALL and CONCRETE_150 while either is null.
     */
    private WallType wallType;
    private Material materialType;

    /**
     * Currently selected level
     */
    private int currentLevel;

    /**
     * Levels shown in the level selector
     */
    private ArrayAdapter<Integer> levelAdapter;

    /**
     * Editing tools bar
     */
    private ToolbarView toolsBar;

    /**
     * Help panel shown by toggleHelpPanel and positioned only through scrollHelpTo.
     */
    private ScrollView helpScroll;

    /**
     * Bottom bar for wall type and material; its buttons are enabled or cleared to follow the draw
     * mode and the current selection.
     */
    private BottomToolbarView bottomToolbar;

    /**
     * Rebuilt on every onAddLevel call, because each one becomes the view of a new slab dialog.
     */
    private Spinner slabSpinner;
    private MaterialSpinnerAdapter slabAdapter;


    /**
     * The local building to pass around
     */
    private MapBuilding mapBuilding;
    /**
     * Overwritten with 5 in onCreate; the add-level guard and the add button state compare the
     * canvas level count against it.
     */
    private int maxLevels = 1;
    /**
     * Created by showSaveProgress and dismissed by hideSaveProgress, so hideSaveProgress relies on
     * a show having run first.
     */
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    /**
     * Action view of the launch_tuto menu item; null until onCreateOptionsMenu runs, and the last
     * tutorial step points at it.
     */
    private ImageButton tutorialButton;
    private boolean tutorialEnabled;
    /**
     * Default shared preferences, assigned in onCreateOptionsMenu and used to store whether the
     * tutorial still needs to run.
     */
    private SharedPreferences preferences;

    /**
     * Slab material per level, keyed by level index. Level 0 always gets CONCRETE_SLAB in
     * onCreate. A new level is keyed at its index, the level count before it is added, when the
     * slab spinner changes.
     */
    private HashMap<Integer, Material> slabTypes = new HashMap<>();

    /**
     * Wires the views to this activity, loads the building into the canvas, fills the level
     * selector with one entry per level, then rebuilds the building from the canvas and selects
     * level 0.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Upper limit on levels used by onAddLevel, onRemoveLevel and onLevelCountChanged to
        // enable the add button.
        this.maxLevels = 5;
        this.setContentView(R.layout.activity_editor);

        this.toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setPadding(0, 0, 30, 0);
        // The arrow in the toolbar saves first and only then opens the building list, because
        // SaveMapTask starts the given intent after the save finishes.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SaveMapTask(new Intent(FloorEditorActivity.this, HomeBuildingListActivity.class)).execute();
            }
        });
        this.setTitle(R.string.edit_building);

        this.toolsBar = this.findViewById(R.id.toolsbar);
        this.toolsBar.setListener(this);
        this.toolsBar.invalidate();

        this.bottomToolbar = this.findViewById(R.id.bottom_toolsbar);
        this.bottomToolbar.setListener(this);
        // Bottom toolbar buttons start out enabled, matching the default that onDrawMode restores.
        this.bottomToolbar.setButtonsEnabled(true);

        this.pointView = this.findViewById(R.id.towPoints);
        this.wallInfoText = this.findViewById(R.id.editor_wall_info);
        // The activity registers as both listeners, so drag, selection, edit and level count
        // events from the canvas come back to the methods below.
        this.pointView.setPointViewListener(this);
        this.pointView.setEditorListener(this);

        this.helpScroll = findViewById(R.id.toolsbar_help);
        this.nameEdit = findViewById(R.id.edit_building_name);
        this.nameEdit.setSingleLine(true);
        // Done before any level is added, so the map passed to pointView.setSlabTypes always has
        // an entry for level 0.
        this.slabTypes.put(0, Material.CONCRETE_SLAB);

        // Returning true consumes every touch, so the user cannot scroll the panel by hand; its
        // position comes only from scrollHelpTo.
        this.helpScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume touch events on the help panel
                return true;
            }
        });
        // Hidden at start; toggleHelpPanel is the only place that shows it.
        this.helpScroll.setVisibility(View.GONE);
        this.helpScroll.setVerticalScrollBarEnabled(false);

        // Building passed in by the caller. When it is absent, an empty MapBuilding is used and the
        // level selector starts with a single level 0.
        this.mapBuilding = (MapBuilding) getIntent().getParcelableExtra("MapBuilding");

        // Read the plan if it exist
        int levelCount = 1;
        if (this.mapBuilding == null) {
            this.mapBuilding = new MapBuilding();
            levelCount = 1;
        } else {
            // Loads the stored plan into the canvas (level argument -1) and keeps it on the
            // building; the plan's level list sizes the selector.
            final BuildingPlan model = BuildingHelper.buildPlanFromBuildingView(this, this.mapBuilding, this.pointView, -1, true);
            this.mapBuilding.setPlan(model);
            levelCount = model.getLevels().size();
        }

        // Entries are the Integers 0 to levelCount-1 in order, so a spinner position equals its
        // level number; setSelection calls elsewhere depend on that match.
        this.levelAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item);
        for (int i = 0; i < levelCount; i++) {
            this.levelAdapter.add(Integer.valueOf(i));
        }

        this.levelSpinner = this.findViewById(R.id.tool_level_value);
        this.levelSpinner.setAdapter(this.levelAdapter);
        this.levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Integer level = levelAdapter.getItem(levelSpinner.getSelectedItemPosition());
                if (level != null) {
                    currentLevel = level;
                    setCurrentLevelView(level);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        // The extra is read a second time, and the building is rebuilt from the canvas plan at
        // currentLevel, which is still 0 on a fresh start. The result replaces the building loaded
        // above.
        this.mapBuilding = (MapBuilding) getIntent().getParcelableExtra("MapBuilding");
        if (this.mapBuilding == null) {
            this.mapBuilding = new MapBuilding();

        } else {
            final BuildingPlan plan = BuildingHelper.buildPlanFromBuildingView(this, this.mapBuilding, this.pointView, this.currentLevel, true);
            this.mapBuilding = BuildingHelper.createBuildingFromPlan(this, plan, this.mapBuilding);
        }

        // Puts the canvas on level 0 and fills the name field once the building is final.
        this.initLevel(this.pointView.getLevelCount());
    }

    /**
     * Builds an eight-step tutorial, with one highlighted control per step, in this order: draw,
     * door, type, select, delete, undo, floor and replay. Only the last step restores sensor
     * orientation when dismissed. The sequence listener stores the tutorial flag on each step.
     */
    public void showTutorial(){
        PromptText drawText = PromptText.create(this)
                .setTextSize(30)
                .setPadding(20)
                .setText(this.getString(R.string.click_draw_wall));

        PromptText doorText = PromptText.create(this)
                .setTextSize(30)
                .setText(this.getString(R.string.choose_wall_window_door));

        PromptText typeText =  PromptText.create(this)
                .setTextSize(30)
                .setText(this.getString(R.string.choose_type));

        PromptText selectText =  PromptText.create(this)
                .setTextSize(30)
                .setPadding(20)
                .setText(this.getString(R.string.click_select_wall));

        PromptText deleteText =  PromptText.create(this)
                .setTextSize(30)
                .setPadding(20)
                .setText(this.getString(R.string.click_delete_wall));

        PromptText undoText =  PromptText.create(this)
                .setTextSize(30)
                .setPadding(20)
                .setText(this.getString(R.string.click_undo_button));

        PromptText levelText =  PromptText.create(this)
                .setTextSize(30)
                .setPadding(20)
                .setText(this.getString(R.string.add_or_clear_floor));

        PromptText replayText =  PromptText.create(this)
                .setTextSize(30)
                .setPadding(-20)
                .setText(this.getString(R.string.replay_tuto));

        // Sequence id "1" is the same id that restartTutorial resets, so a restart replays these
        // steps from the start.
        PromptSequence tutorial = new PromptSequence(this, "1");

        // Only this first step and the door step are set to dismiss on touch.
        tutorial.addTarget(new PromptTarget.Builder(this)
                .setDismissText(this.getString(R.string.next))
                .setTarget(this.toolsBar.drawButton)
                .setRadius(75)
                .setDismissOnTouch(true)
                .setContent(drawText)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .withCircleShape()

                .setMaskColor(this.getResources().getColor(R.color.orange_tutorial_background))

                .build());

        tutorial.addTarget(new PromptTarget.Builder(this)
                .setDismissText(this.getString(R.string.next))
                .setTarget(this.bottomToolbar.getDoorButton())
                .setDismissOnTouch(true)
                .focusTarget()
                .setRadius(150)
                .withCircleShape()
                .setContent(doorText)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setMaskColor(this.getResources().getColor(R.color.orange_tutorial_background))
                .build());

        tutorial.addTarget(new PromptTarget.Builder(this)
                .setDismissText(this.getString(R.string.next))
                .setTarget(this.bottomToolbar.getTypeButton())
                .setRadius(75)
                .withCircleShape()
                .setContent(typeText)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setMaskColor(this.getResources().getColor(R.color.orange_tutorial_background))
                .build());

        tutorial.addTarget(new PromptTarget.Builder(this)
                .setDismissText(this.getString(R.string.next))
                .setTarget(this.toolsBar.selectButton)
                .setRadius(75)
                .withCircleShape()
                .setContent(selectText)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setMaskColor(this.getResources().getColor(R.color.orange_tutorial_background))
                .build());

        tutorial.addTarget(new PromptTarget.Builder(this)
                .setDismissText(this.getString(R.string.next))
                .setTarget(this.toolsBar.deleteButton)
                .setRadius(75)
                .withCircleShape()
                .setContent(deleteText)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setMaskColor(this.getResources().getColor(R.color.orange_tutorial_background))
                .build());

        tutorial.addTarget(new PromptTarget.Builder(this)
                .setDismissText(this.getString(R.string.next))
                .setTarget(this.toolsBar.undoButton)
                .setRadius(75)
                .withCircleShape()
                .setContent(undoText)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setMaskColor(this.getResources().getColor(R.color.orange_tutorial_background))
                .build());

        tutorial.addTarget(new PromptTarget.Builder(this)
                .setDismissText(this.getString(R.string.next))
                .setTarget(this.toolsBar.floorButton)
                .setRadius(150)
                .withCircleShape()
                .setContent(levelText)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setMaskColor(this.getResources().getColor(R.color.orange_tutorial_background))
                .build());

        // Final step points at the menu's tutorial button, so tutorialButton must already be set
        // by onCreateOptionsMenu.
        tutorial.addTarget( new PromptTarget.Builder(this)
                .setTarget(this.tutorialButton)
                .setDismissText(this.getString(R.string.close_tutorial))
                .setRadius(75)
                .setContent(replayText)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .withCircleShape()
                .setMaskColor(this.getResources().getColor(R.color.orange_tutorial_background))

                .setListener(new PromptListener() {
                    @Override
                    public void onShown(final PromptTarget target) {

                    }

                    @Override
                    public void onDismissed(final PromptTarget target) {
                        // Undoes the portrait lock applied before the tutorial started, returning
                        // rotation to the sensor.
                        FloorEditorActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                })
                .build());

        // Reaching item number 7 stores the flag as false so the tutorial does not auto-start
        // again. Any other number stores true, so leaving the tutorial early makes it run again
        // the next time the menu is created.
        tutorial.setListener(new PromptSequence.Listener() {
            @Override public void onItemShown(final PromptTarget target, final int number) {
                if (number == 7) {
                    FloorEditorActivity.this.preferences.edit()
                            .putBoolean(FloorEditorActivity.this.getString(R.string.tutorialModeEnabled), false)
                            .apply();
                    FloorEditorActivity.this.tutorialEnabled = false;
                } else {
                    FloorEditorActivity.this.preferences.edit()
                            .putBoolean(FloorEditorActivity.this.getString(R.string.tutorialModeEnabled), true)
                            .apply();
                    FloorEditorActivity.this.tutorialEnabled = true;
                }
            }
        });
        tutorial.start();
    }

    /**
     * Builds the menu, turns its tutorial item into a 75 by 75 pixel image button, then reads the
     * stored flag. Because the flag defaults to true, the tutorial runs the first time the menu is
     * created, with the screen locked to portrait while it runs.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        this.getMenuInflater().inflate(R.menu.editor_menu, menu);

        // Clicking the action view calls restartTutorial, the same as choosing the item in
        // onOptionsItemSelected.
        this.tutorialButton = (ImageButton) menu.findItem(R.id.launch_tuto).getActionView();
        this.tutorialButton.setBackground(this.getResources().getDrawable(R.drawable.tutorial_icon));
        this.tutorialButton.setLayoutParams(new LinearLayout.LayoutParams(75, 75));
        this.tutorialButton.setPaddingRelative(15,
                0, 15, 0);
        this.tutorialButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        this.tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloorEditorActivity.this.restartTutorial();
            }
        });

        // Preferences are first assigned here, so the tutorial listeners and restartTutorial can
        // only work after the menu exists.
        this.preferences = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());

        this.tutorialEnabled = this.preferences.getBoolean(this.getString(R.string.tutorialModeEnabled),
                true);

        if (this.tutorialEnabled) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showTutorial();

        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        return true;
    }

    /**
     * Saves the drawing when the screen loses focus, but only if something was drawn and the
     * building's id is 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (! this.pointView.getData().isEmpty()) {
            // Matching "" is true only for an empty string, so an empty name field never
            // overwrites the stored name.
            if (!this.nameEdit.getText().toString().matches("")) {
                this.mapBuilding.setName(this.nameEdit.getText().toString());
            }
            if (this.mapBuilding.getId() == 0) {
                // The saved building replaces the field, so later saves and the building passed to
                // the next screen use the returned object.
                this.mapBuilding = BuildingHelper.saveBuildingFromView(this, this.mapBuilding, this.pointView);
            }
        }
    }

    /**
     * super is not called; SaveMapTask with no intent saves and then finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        new SaveMapTask(null).execute();
    }

    /**
     * Home opens the building list directly, and the tutorial item replays the tutorial. Every
     * item is still passed to super, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.startActivity(new Intent(this, HomeBuildingListActivity.class));
                FloorEditorActivity.this.finish();
                break;
            case R.id.launch_tuto:
                this.restartTutorial();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDeleteSelection() {
        // With nothing selected, nothing is deleted; a toast asks the user to select an element.
        if (pointView.getSelectedElements().size() > 0) {
            pointView.deleteSelection();
        } else {
            Toast.makeText(this, this.getString(R.string.select_element), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches the canvas to drawing with no selection. Because the selection is cleared first,
     * applyWallType and applyMaterialType only change the type and material for new walls. The
     * remembered values from WallEditActivity are used when both exist, else WALL and
     * CONCRETE_150.
     */
    @Override
    public void onDrawMode() {
        pointView.clearSelection();
        pointView.useDefaultDrawer();
        this.bottomToolbar.setButtonsEnabled(true);
        if (wallType != null && materialType != null) {
            this.bottomToolbar.setWallTypeAndMaterial(wallType, materialType);
            this.bottomToolbar.setWallType(wallType);
            this.applyWallType(wallType);
            this.applyMaterialType(materialType);
        } else {
            this.bottomToolbar.setWallType(WallType.WALL);
            this.bottomToolbar.setWallTypeAndMaterial(WallType.WALL, Material.CONCRETE_150);
            this.applyWallType(WallType.WALL);
            this.applyMaterialType(Material.CONCRETE_150);
        }
    }

    /**
     * In select mode, bottom toolbar buttons are enabled only when something is already selected,
     * and the type shown is reset to WALL rather than read from the selection.
     */
    @Override
    public void onSelectMode() {
        pointView.useSelectDrawer();
        if (pointView.getSelectedElements().size() > 0) {
            this.bottomToolbar.setWallType(WallType.WALL);
            this.bottomToolbar.setButtonsEnabled(true);
        } else {
            this.bottomToolbar.setButtonsEnabled(false);
            this.bottomToolbar.clearSelection();
        }
    }

    @Override
    public void onOpenMap() {
        // The name is copied here, and SaveMapTask copies it again before saving; MapActivity gets
        // the saved building as the extra once the save finishes.
        if (! this.nameEdit.getText().toString().matches("")) {
            this.mapBuilding.setName(this.nameEdit.getText().toString());
        }
        final Intent intent = new Intent(FloorEditorActivity.this, MapActivity.class);
        new SaveMapTask(intent).execute();
    }

    /**
     * Add a new level on and above the current level
     */
    @Override
    public void onAddLevel() {
        slabSpinner = new Spinner(this);
        slabSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        slabAdapter = new MaterialSpinnerAdapter(this);
        slabAdapter.loadAll(this);
        slabSpinner.setAdapter(slabAdapter);
        // The new level goes on top, at the current level count.
        final int newLevel = pointView.getLevelCount();
        slabSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The slab's code is used to look up the Material.
                slabTypes.put(newLevel, Material.fromCode(
                        slabAdapter.getItem(position).getMaterial().getCode()
                ));
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Guard on the count before adding: with maxLevels 5 and levels 0 to 4 present, 5 < 5
        // fails and only the toast appears.
        if (pointView.getLevelCount() < this.maxLevels) {
            new AlertDialog.Builder(this)
                    .setView(slabSpinner)
                    .setTitle(this.getString(R.string.choose_slab_type))
                    .setPositiveButton(this.getString(R.string.submit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The canvas adds the level first, so getCurrentLevel then gives the
                            // index used for the new selector entry and the spinner position.
                            pointView.addLevel();
                            levelAdapter.add(pointView.getCurrentLevel());
                            levelSpinner.setSelection(pointView.getCurrentLevel(), true);
                            // The add button stays enabled only while the new count is below
                            // maxLevels.
                            toolsBar.addLevelButton.setEnabled(pointView.getLevelCount() < maxLevels);
                            // With nothing selected, the bottom toolbar buttons are disabled, and
                            // the slab map including the new entry is handed to the canvas.
                            if (pointView.getSelectedElements().size() == 0) bottomToolbar.setButtonsEnabled(false);
                            pointView.setSlabTypes(slabTypes);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
            // Runs as soon as the dialog is shown, before the user answers, so it reflects the
            // count before any level is added.
            toolsBar.addLevelButton.setEnabled(pointView.getLevelCount() < maxLevels);
            if (toolsBar.drawButton.isActivated()) this.bottomToolbar.setButtonsEnabled(true);
        } else Toast.makeText(FloorEditorActivity.this, R.string.floor_maximum_reached_msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Remove the top level when it is the current one
     */
    @Override
    public void onRemoveLevel() {
        // Removes a level only when the top level is the one shown. For example, with 3 levels and
        // level 2 current, selector entry 2 and canvas level 2 are removed; on any lower level
        // nothing happens.
        if (pointView.getCurrentLevel() == pointView.getLevelCount() - 1) {
            // ArrayAdapter.remove takes the element, so the int is boxed and the entry equal to
            // that level number is removed, which is also the last position.
            this.levelAdapter.remove(pointView.getLevelCount() - 1);
            pointView.removeLevel(pointView.getLevelCount() - 1);
            this.toolsBar.addLevelButton.setEnabled(pointView.getLevelCount() < maxLevels);
            if (this.toolsBar.drawButton.isActivated()) this.bottomToolbar.setButtonsEnabled(true);
        }
    }

    /**
     * Clears the walls and points of the level shown.
     */
    @Override
    public void onClearAll() {
        this.pointView.clearAll();
        // In draw mode the bottom toolbar buttons are re-enabled after clearing.
        if (this.toolsBar.drawButton.isActivated()) this.bottomToolbar.setButtonsEnabled(true);
    }

    @Override
    public void onUndo() {
        this.pointView.undo();
        // Undo stays enabled only while the canvas reports a state above 0, so the button goes
        // grey once the first state is reached.
        this.toolsBar.undoButton.setEnabled(this.pointView.getCurrentState() > 0);
        if (this.toolsBar.drawButton.isActivated()) this.bottomToolbar.setButtonsEnabled(true);
    }

    @Override
    public void scrollHelpTo(final int y) {
        // Scrolls only vertically; x is kept at 0.
        this.helpScroll.scrollTo(0, y);
    }

    /**
     * Opens WallEditActivity with request code 100, which onActivityResult matches. With walls
     * selected, it starts from the first selected wall's material and type. With none selected in
     * draw mode, it starts from CONCRETE_150 and WALL, and the result becomes the drawing default.
     */
    @Override
    public void onEditWall() {
        final List<WallSegment> walls = pointView.getSelectedWalls();
        if (walls != null && walls.size() > 0) {
            final WallSegment wall = walls.get(0);

            final Intent intent = new Intent(this,WallEditActivity.class);
            intent.putExtra(WallEditActivity.EXTRA_MATERIAL_TYPE,wall.getMaterial());
            intent.putExtra(WallEditActivity.EXTRA_WALL_TYPE,wall.getWallType());
            this.startActivityForResult( intent,100);
        }else if (this.toolsBar.drawButton.isActivated()) {
            final Intent intent = new Intent(this,WallEditActivity.class);
            intent.putExtra(WallEditActivity.EXTRA_MATERIAL_TYPE,Material.CONCRETE_150);
            intent.putExtra(WallEditActivity.EXTRA_WALL_TYPE,WallType.WALL);
            this.startActivityForResult( intent,100);
        }else {
            Toast.makeText(this, R.string.no_wall_selected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the help panel and, on every call, schedules a hide 5 seconds later. Each call adds
     * its own hide, so a panel hidden and quickly shown again can close sooner than 5 seconds
     * after the last show.
     */
    @Override
    public void toggleHelpPanel() {
        if (this.helpScroll.getVisibility() == View.VISIBLE) {
            this.helpScroll.setVisibility(View.GONE);
        } else {
            this.helpScroll.setVisibility(View.VISIBLE);
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                FloorEditorActivity.this.helpScroll.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Reset the sequence and start the tutorial to the first step
     */
    public void restartTutorial() {
        // Resetting sequence "1" lets the steps show again, and the flag is cleared until the
        // sequence listener rewrites it on each step.
        PromptTarget.resetSequence(this, "1");
        this.preferences.edit()
                .putBoolean(this.getString(R.string.tutorialModeEnabled), false).apply();
        // Portrait stays locked until the final step is dismissed.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.showTutorial();
    }

    /**
     * select the displayed level
     *
     * @param level
     *            number of the level
     */
    public void setCurrentLevelView(final int level) {
        this.pointView.switchLevel(level);
        // The remove button is enabled only on the top level, and never on level 0. With 3 levels
        // it is enabled at level 2 only.
        this.toolsBar.removeLevelButton.setEnabled(level > 0 && level == this.pointView.getLevelCount() - 1);
    }

    /**
     * Select the first level and show the building name
     * @param levelCount Number of levels
     */
    public void initLevel(final int levelCount) {
        // Always starts on level 0, whatever the spinner shows; the name box is filled only when
        // the building has a name.
        this.pointView.setCurrentLevel(0);
        // The building's name field holds the plan name shown in the name box.
        if (this.mapBuilding.getName() != null) {
            this.nameEdit.setText(this.mapBuilding.getName());
        }
    }


    @Override
    public void onDrag(final float x, final float y, final WallSegment wall) {
        String message = "";
        // Coordinates are shown when either value is above -1; when both are -1 or lower the
        // message stays empty and the text is cleared.
        if (x > -1 || y > -1) {
            // Screen position converted to plan units: multiplied by 80, divided by the pixels
            // per metre, then the offset subtracted. For example, x=200 at 160 px/m with offset
            // 10 shows 200*80/160-10 = 90.00.
            message = String.format(Locale.ENGLISH, "x=%4.2f y=%4.2f",
                    (x * 80.0F / this.pointView.getConfig().getPixelsPerMeter() - this.pointView.getOffsetX()),
                    (y * 80.0F / this.pointView.getConfig().getPixelsPerMeter() - this.pointView.getOffsetY()));
        }
        this.wallInfoText.setText(message);
    }

    /**
     * Find out what kind of walls that we have selected, then sets the bottomToolbar accordingly.
     */
    @Override
    public void onSelectionChanged() {
        // A single selected wall shows its own type. Several items show a shared type only when
        // all are walls of the same type; any other mix disables and clears the bottom toolbar, as
        // does an empty selection.
        if (pointView.getSelectedElements().size() > 0) {
            this.bottomToolbar.setButtonsEnabled(true);
            // Entered for more than one selected item, or for one item that is not a wall.
            if (pointView.getSelectedElements().size() != 1 || !(pointView.getSelectedElements().get(0) instanceof WallSegment)) {

                boolean allWalls = true;
                for (MovableItem e : pointView.getSelectedElements()) {
                    if (!(e instanceof WallSegment)) {
                        allWalls = false;
                        break;
                    }
                }

                if (allWalls) {
                    // Safe to cast here because allWalls proved every selected item is a
                    // WallSegment.
                    WallType firstSelectedDrawWallType = ((WallSegment) pointView.getSelectedElements().get(0)).getWallType();
                    boolean allSelectedHasSameType = true;
                    // The instanceof check always passes here because allWalls is true; the loop
                    // compares every wall's type with the first one.
                    for (MovableItem e : pointView.getSelectedElements()) {
                        if (e instanceof WallSegment) {
                            allSelectedHasSameType = allSelectedHasSameType
                                    && firstSelectedDrawWallType == ((WallSegment) e).getWallType();
                        }
                    }

                    if (allSelectedHasSameType)
                        this.bottomToolbar.setWallType(((WallSegment) pointView.getSelectedElements().get(0)).getWallType());
                    else {
                        this.bottomToolbar.setButtonsEnabled(false);
                        this.bottomToolbar.clearSelection();
                    }
                }
                else {
                    this.bottomToolbar.setButtonsEnabled(false);
                    this.bottomToolbar.clearSelection();
                }
            } else
                this.bottomToolbar.setWallType(((WallSegment) pointView.getSelectedElements().get(0)).getWallType());
        } else {
            this.bottomToolbar.setButtonsEnabled(false);
            this.bottomToolbar.clearSelection();
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data);
        // Acts only on request code 100 with RESULT_OK, so a cancelled edit changes nothing; data
        // is read without a null check in that case.
        if ( requestCode == 100 && resultCode == RESULT_OK) {
            final List<WallSegment> walls = pointView.getSelectedWalls();
            final Material materialType = (Material) data.getSerializableExtra(WallEditActivity.EXTRA_MATERIAL_TYPE);
            final WallType wallType = (WallType) data.getSerializableExtra(WallEditActivity.EXTRA_WALL_TYPE);
            // With a selection, every selected wall gets the returned material and type. Without
            // one, they become the drawing defaults through the bottom toolbar and the apply
            // methods.
            if (walls != null && walls.size() > 0) {

                for(WallSegment wall: walls) {
                    wall.setMaterial(materialType);
                    wall.setWallType(wallType);
                }
            }
            else {
                this.bottomToolbar.setWallType(wallType);
                this.bottomToolbar.setWallTypeAndMaterial(wallType,materialType);
                this.applyWallType(wallType);
                this.applyMaterialType(materialType);
            }
            // Remembered so onDrawMode can put these values back on the bottom toolbar.
            this.materialType=materialType;
            this.wallType = wallType;
            // Redraws so the changed walls or defaults show at once.
            this.pointView.invalidate();

        }
    }

    @Override
    public void applyWallType(WallType wallType) {
        this.pointView.setCurrentWallType(wallType);
        for(WallSegment wall: this.pointView.getSelectedWalls()) {
            wall.getWallData().setType(wallType);
        }
        this.pointView.invalidate();
    }

    @Override
    public void applyMaterialType(Material materialType) {
        this.pointView.setCurrentMaterialType(materialType);
        for(WallSegment wall: this.pointView.getSelectedWalls()) {
            wall.getWallData().setMaterial(materialType);
        }
        this.pointView.invalidate();
    }

    @Override
    public void onLevelCountChanged(int levelCount) {
        if (levelCount < this.pointView.getLevelCount()) {
            this.levelAdapter.remove(levelCount);
            this.toolsBar.addLevelButton.setEnabled(levelCount < this.maxLevels);
        }
        else {
            this.levelAdapter.add(levelCount - 1);
            this.toolsBar.addLevelButton.setEnabled(levelCount < this.maxLevels);
            this.levelSpinner.setSelection(pointView.getCurrentLevel(), true);
        }
    }

    @Override
    public void onEditStarted() {
        // Any edit makes undo available again; onUndo disables it once the first state is reached.
        this.toolsBar.undoButton.setEnabled(true);
    }

    @Override
    public void onPictureAdded(Uri uri) {
        // The picture URI is stored as a string, and the building is saved at once on the calling
        // thread, not through SaveMapTask.
        this.mapBuilding.setPicture(uri.toString());
        this.mapBuilding = BuildingHelper.saveBuildingFromView(this, this.mapBuilding, this.pointView);
    }

    // Save progress
    private void showSaveProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle(this.getResources().getString(R.string.saving_data));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither back nor an outside touch can dismiss the dialog, so it stays up until
        // hideSaveProgress runs after the save.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    private void hideSaveProgress() {
        this.progressDialog.dismiss();
    }

    /**
     * Saves the building and then moves on. onPreExecute shows the progress dialog, doInBackground
     * copies a non-empty name and saves through BuildingHelper, and onPostExecute dismisses the
     * dialog. It then either opens nextIntent with the saved building as the "MapBuilding" extra
     * or, when nextIntent is null, finishes the activity.
     */
    class SaveMapTask extends AsyncTask<Void, Void, Void> {

        private Intent nextIntent;

        public SaveMapTask(final Intent nextIntent) {
            this.nextIntent = nextIntent;
        }

        @Override
        protected void onPreExecute() {
            FloorEditorActivity.this.showSaveProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (!FloorEditorActivity.this.nameEdit.getText().toString().matches("")) {
                FloorEditorActivity.this.mapBuilding.setName(FloorEditorActivity.this.nameEdit.getText().toString());
            }
            // The returned building replaces the field before onPostExecute puts it into the next
            // intent.
            FloorEditorActivity.this.mapBuilding = BuildingHelper.saveBuildingFromView(FloorEditorActivity.this, FloorEditorActivity.this.mapBuilding, FloorEditorActivity.this.pointView);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            FloorEditorActivity.this.hideSaveProgress();
            if (this.nextIntent != null) {
                // The cast picks the Parcelable overload of putExtra, the same key that onCreate
                // reads back.
                this.nextIntent.putExtra("MapBuilding", (Parcelable) FloorEditorActivity.this.mapBuilding);
                FloorEditorActivity.this.startActivity(this.nextIntent);
            }
            else {
                FloorEditorActivity.this.finish();
            }
        }
    }
}
