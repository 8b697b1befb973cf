/*
 * Robolectric tests of FloorEditorActivity and its PointView plan. Helpers turn gestures into
 * synthetic MotionEvents sent to the view, with one clock field giving every event a later time,
 * and tests check walls, points, levels, offsets and zoom through the view's getters. open writes
 * the tutorial preference, builds and shows the screen and idles the main looper; each gesture
 * idles after it ends, so posted UI work is done before the asserts. Saving is checked by polling
 * until the screen finishes or starts the next one, then reading the stored building back or
 * reopening it; rotation is checked with controller.recreate.
 */
package com.zentevia.optimisme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.editor.toolbar.BottomToolbarView;
import com.zentevia.optimisme.editor.toolbar.ToolbarView;
import com.zentevia.optimisme.editor.view.PointView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BuildingProviderUtil;
import unnamed.MapBuilding;
import unnamed.Material;
import unnamed.PlanPoint;
import unnamed.WallSegment;
import unnamed.WallType;

@RunWith(RobolectricTestRunner.class)
public class FloorEditorActivityTest {

	/**
	 * Event time in milliseconds shared by all gestures of one test; each gesture moves it on, so
	 * down and move times keep rising.
	 */
	private long clock = 1000;

	private static ActivityController<FloorEditorActivity> open(Intent intent, boolean tour) {
		final Context app = RuntimeEnvironment.getApplication();
		// Written before the activity is built, so setup reads the wanted tour setting; commit
		// writes it at once.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean(app.getString(R.string.tutorialModeEnabled), tour).commit();
		final ActivityController<FloorEditorActivity> controller = Robolectric.buildActivity(FloorEditorActivity.class,
				intent != null ? intent : new Intent(app, FloorEditorActivity.class)).setup().visible();
		idle();
		return controller;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PointView plan(Activity editor) {
		return editor.findViewById(R.id.towPoints);
	}

	private static ToolbarView tools(Activity editor) {
		return editor.findViewById(R.id.toolsbar);
	}

	private void touch(View view, int action, float x, float y, long downTime) {
		// A single-pointer event with meta state 0; recycle hands it back to the pool after
		// dispatch, so it must not be kept.
		final MotionEvent event = MotionEvent.obtain(downTime, this.clock, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** One finger from (x1, y1) to (x2, y2); the frame drawn on the way shows the wall's preview. */
	private void drag(View view, float x1, float y1, float x2, float y2) {
		// The down time is 1000 ms after the last event and is passed with every event of the
		// gesture.
		final long down = this.clock += 1000;
		touch(view, MotionEvent.ACTION_DOWN, x1, y1, down);
		this.clock += 100;
		// One move at the midpoint, then one at the end: for 100,100 to 300,100 the moves land at
		// 200,100 and 300,100.
		touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, down);
		this.clock += 200;
		touch(view, MotionEvent.ACTION_MOVE, x2, y2, down);
		// Needs a laid-out view, since a zero width or height would make createBitmap throw.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		this.clock += 200;
		touch(view, MotionEvent.ACTION_UP, x2, y2, down);
		// Idles after the up, so whatever the view posts for the new wall has run.
		idle();
	}

	private void tap(View view, float x, float y) {
		final long down = this.clock += 1000;
		// Down and up 50 ms apart on the same spot, so the view gets a short press with no
		// movement.
		touch(view, MotionEvent.ACTION_DOWN, x, y, down);
		this.clock += 50;
		touch(view, MotionEvent.ACTION_UP, x, y, down);
		idle();
	}

	/** Two fingers: the first from (ax, y) to (ax2, y), the second from (bx, y) to (bx2, y), in equal moves. */
	private void twoFingers(View view, float ax, float bx, float ax2, float bx2, float y, int moves) {
		final long down = this.clock += 1000;
		final MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		// Pointer 0 keeps the default id 0; the second pointer needs id 1 to be told apart.
		props[1].id = 1;
		final MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		// Pointer 0 goes down alone first, before the second pointer joins.
		touch(view, MotionEvent.ACTION_DOWN, ax, y, down);
		at[0].x = ax;
		at[0].y = y;
		at[1].x = bx;
		at[1].y = y;
		// The action carries pointer index 1 in its index bits, marking the second finger as the
		// one going down; the trailing arguments set x and y precision to 1 and the rest to 0.
		dispatch(view, MotionEvent.obtain(down, this.clock += 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		for (int i = 1; i <= moves; i++) {
			// Linear steps 10 ms apart: for ax 100 to 130 in 10 moves, pointer 0 is at 103, 106
			// and so on up to 130.
			at[0].x = ax + (ax2 - ax) * i / moves;
			at[1].x = bx + (bx2 - bx) * i / moves;
			dispatch(view, MotionEvent.obtain(down, this.clock += 10, MotionEvent.ACTION_MOVE, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// Pointer 1 lifts first, then pointer 0 alone ends the gesture at its final spot.
		dispatch(view, MotionEvent.obtain(down, this.clock += 10, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		touch(view, MotionEvent.ACTION_UP, ax2, y, down);
		idle();
	}

	private static void dispatch(View view, MotionEvent event) {
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void drawsSnappedWallsAndSwitchesTypeAndMaterial() {
		final FloorEditorActivity editor = open(null, false).get();
		final PointView view = plan(editor);

		// (100, 100) snaps to the 40 px grid at (80, 80); the second wall starts near its end and
		// snaps onto that very point.
		drag(view, 100, 100, 300, 100);
		drag(view, 290, 110, 290, 300);
		// getData is the current level's live list, so walls drawn later show up here without
		// reading it again.
		final List<WallSegment> walls = view.getData();
		assertEquals(2, walls.size());
		assertEquals(80f, walls.get(0).getStartX(), 0);
		assertEquals(80f, walls.get(0).getStartY(), 0);
		assertEquals(280f, walls.get(0).getEndX(), 0);
		assertEquals(280.0, walls.get(0).getWallData().getX2(), 0);
		// The same object, not just equal values: the second wall starts on the point that ends
		// the first, which is why three points remain rather than four.
		assertSame(walls.get(0).getEnd(), walls.get(1).getStart());
		assertEquals(280f, walls.get(1).getEndY(), 0);
		assertEquals(3, view.getPoints().size());
		assertEquals(WallType.WALL, walls.get(0).getWallType());

		// Bottom toolbar: a door drawn next is a wooden door.
		final BottomToolbarView bottom = editor.findViewById(R.id.bottom_toolsbar);
		bottom.getDoorButton().performClick();
		drag(view, 100, 300, 200, 300);
		assertEquals(WallType.DOOR, walls.get(2).getWallType());
		assertEquals(Material.WOODEN_DOOR, walls.get(2).getMaterial());

		// Select the first wall and make it a window in the wall editor.
		tools(editor).selectButton.performClick();
		// 180,80 is the middle of the first wall, which runs from 80 to 280 on y 80.
		tap(view, 180, 80);
		assertEquals(1, view.getSelectedWalls().size());
		bottom.getTypeButton().performClick();
		// The type button starts WallEditActivity for a result; the request carries the selected
		// wall's current type and material.
		final Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(WallType.WALL, request.getSerializableExtra("EXTRA_WALL_TYPE"));
		assertEquals(Material.CONCRETE_150, request.getSerializableExtra("EXTRA_MATERIAL_TYPE"));
		// The wall editor is driven on its own; position 2 of its type spinner gives WINDOW with
		// glass, and its result is fed back by hand with receiveResult.
		final WallEditActivity wallEdit = Robolectric.buildActivity(WallEditActivity.class, request).setup().visible().get();
		((Spinner) wallEdit.findViewById(R.id.wall_edit_type)).setSelection(2);
		idle();
		wallEdit.findViewById(R.id.wall_edit_ok).performClick();
		assertTrue(wallEdit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wallEdit).getResultCode());
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(wallEdit).getResultIntent());
		assertEquals(WallType.WINDOW, walls.get(0).getWallType());
		assertEquals(Material.GLASS_WINDOW, walls.get(0).getMaterial());
		// Only the selected wall changed.
		assertEquals(WallType.WALL, walls.get(1).getWallType());
	}

	@Test
	public void selectsMovesDeletesUndoesAndClears() {
		final FloorEditorActivity editor = open(null, false).get();
		final PointView view = plan(editor);
		final ToolbarView tools = tools(editor);
		drag(view, 80, 80, 280, 80);
		// Drawing one wall is enough to enable undo.
		assertTrue(tools.undoButton.isEnabled());

		tools.selectButton.performClick();
		tap(view, 180, 80);
		final WallSegment wall = view.getData().get(0);
		assertEquals(wall, view.getSelectedElements().get(0));

		// Dragging the selection moves it; undo puts it back.
		drag(view, 180, 80, 180, 160);
		// Dragging from a point on the selected wall 80 px down moves both ends: start y 80
		// becomes 160 in the segment and in its wall data.
		assertEquals(160f, wall.getStartY(), 0);
		assertEquals(160.0, wall.getWallData().getY1(), 0);
		tools.undoButton.performClick();
		assertEquals(1, view.getData().size());
		assertEquals(80f, view.getData().get(0).getStartY(), 0);

		// Delete without a selection asks for one; with one, the wall and its lone ends go.
		tools.deleteButton.performClick();
		assertEquals(editor.getString(R.string.select_element), ShadowToast.getTextOfLatestToast());
		tap(view, 180, 80);
		tools.deleteButton.performClick();
		assertTrue(view.getData().isEmpty());
		// The wall's two end points belonged to no other wall, so both are removed with it.
		assertTrue(view.getPoints().isEmpty());
		tools.undoButton.performClick();
		// Undo brings the deleted wall back.
		assertEquals(1, view.getData().size());

		tools.clearButton.performClick();
		assertTrue(view.getData().isEmpty());
	}

	@Test
	public void pansZoomsAndReadsTheCursor() {
		final FloorEditorActivity editor = open(null, false).get();
		final PointView view = plan(editor);
		final TextView info = editor.findViewById(R.id.editor_wall_info);

		final long down = this.clock;
		touch(view, MotionEvent.ACTION_DOWN, 200, 100, down);
		// At the start zoom and offset, plan units equal pixels, so the read-out matches the touch
		// spot.
		assertEquals("x=200.00 y=100.00", info.getText().toString());
		touch(view, MotionEvent.ACTION_UP, 200, 100, down);
		// Lifting the finger clears the read-out.
		assertEquals("", info.getText().toString());

		// Both fingers move 50 px right together, so their distance stays 100: the plan pans by 50
		// and does not zoom.
		twoFingers(view, 100, 200, 150, 250, 100, 1);
		assertEquals(50f, view.getOffsetX(), 0);
		assertEquals(0f, view.getOffsetY(), 0);
		// A slow pan, 3 px a move (under the touch slop), pans too and draws no wall.
		final int walls = view.getData().size();
		twoFingers(view, 100, 200, 130, 230, 100, 10);
		// 30 px in 10 steps adds to the earlier 50 for 80, within 0.01.
		assertEquals(80f, view.getOffsetX(), 0.01);
		assertEquals(walls, view.getData().size());

		// The fingers spread from 100 to 200 px apart on y 300, a zoom that raises pixels per
		// metre above the starting 80.
		twoFingers(view, 100, 200, 50, 250, 300, 1);
		assertTrue(view.getConfig().getPixelsPerMeter() > 80f);

		// The read-out is in plan units: zoom and pan taken out.
		touch(view, MotionEvent.ACTION_DOWN, 200, 100, this.clock += 1000);
		final float ppm = view.getConfig().getPixelsPerMeter();
		// Screen position times 80 / ppm, minus the offset; e.g. with ppm 160 and offset 80, x 200
		// would read 200 * 0.5 - 80 = 20.00.
		assertEquals(String.format(java.util.Locale.ENGLISH, "x=%4.2f y=%4.2f",
				200 * 80f / ppm - view.getOffsetX(), 100 * 80f / ppm - view.getOffsetY()), info.getText().toString());
	}

	@Test
	public void pinchInSeveralMovesZoomsByTheFingersTravel() {
		final PointView view = plan(open(null, false).get());
		// The fingers spread from 100 to 300 px apart in four moves of 50 px: 200 / 15 more px per metre.
		twoFingers(view, 100, 200, 0, 300, 300, 4);
		assertEquals(80f + 200f / 15, view.getConfig().getPixelsPerMeter(), 0.01);
	}

	@Test
	public void removingTheGroundLevelRenumbersTheLevelAbove() {
		final PointView view = plan(open(null, false).get());
		drag(view, 80, 80, 280, 80);
		// The new level begins with a copy of level 0's wall, so the upper level ends with two
		// walls.
		view.addLevel();
		drag(view, 80, 160, 280, 160);
		final List<WallSegment> upper = view.getData();

		// Removing level 0 makes the upper list, the same object, level 0 and keeps it current.
		view.removeLevel(0);
		assertEquals(1, view.getLevelCount());
		assertEquals(0, view.getCurrentLevel());
		assertSame(upper, view.getAllWalls().get(0));
		view.addLevel();
		// A level added now copies the two walls of the former upper level.
		assertEquals(2, view.getData().size());
	}

	@Test
	public void addsSwitchesAndRemovesLevels() {
		final FloorEditorActivity editor = open(null, false).get();
		final PointView view = plan(editor);
		final ToolbarView tools = tools(editor);
		final Spinner levels = editor.findViewById(R.id.tool_level_value);
		drag(view, 80, 80, 280, 80);
		// With a single level, the remove button stays disabled.
		assertFalse(tools.removeLevelButton.isEnabled());

		tools.addLevelButton.performClick();
		idle();
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The add dialog's view is the slab spinner; it offers two slab materials, and position 1
		// picks the wooden slab for the new level.
		final Spinner slab = (Spinner) shadowOf(dialog).getView();
		assertEquals(2, slab.getCount());
		slab.setSelection(1);
		idle();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(2, view.getLevelCount());
		assertEquals(1, view.getCurrentLevel());
		assertEquals(2, levels.getCount());
		assertEquals(Material.WOODEN_SLAB, view.getSlabTypes().get(1));
		// Level 0 keeps its concrete slab.
		assertEquals(Material.CONCRETE_SLAB, view.getSlabTypes().get(0));
		// The new level starts with its own copy of the walls below.
		final WallSegment upper = view.getData().get(0);
		final WallSegment lower = view.getAllWalls().get(0).get(0);
		// Different wall data objects, so editing the copy leaves the wall below unchanged.
		assertNotSame(lower.getWallData(), upper.getWallData());
		assertTrue(tools.removeLevelButton.isEnabled());

		levels.setSelection(0);
		idle();
		assertEquals(0, view.getCurrentLevel());
		// On level 0 the remove button is off again, so level 1 is chosen before removing.
		assertFalse(tools.removeLevelButton.isEnabled());
		levels.setSelection(1);
		idle();
		tools.removeLevelButton.performClick();
		idle();
		assertEquals(1, view.getLevelCount());
		assertEquals(1, levels.getCount());
		assertEquals(0, view.getCurrentLevel());
	}

	@Test
	public void backStoresThePlanAndReopeningShowsIt() throws InterruptedException {
		final FloorEditorActivity editor = open(null, false).get();
		final PointView view = plan(editor);
		((EditText) editor.findViewById(R.id.edit_building_name)).setText("Office");
		drag(view, 80, 80, 280, 80);
		drag(view, 280, 80, 280, 240);

		editor.onBackPressed();
		// The save runs on a background thread; its end finishes the screen.
		for (int i = 0; i < 600 && !editor.isFinishing(); i++) {
			// Polls up to 600 times every 100 ms, 60 s in all, idling each time so the finish
			// posted by the save thread can run.
			Thread.sleep(100);
			idle();
		}
		assertTrue(editor.isFinishing());

		MapBuilding stored = null;
		// Finds the saved building by name among all stored buildings.
		for (MapBuilding building : new BuildingProviderUtil(RuntimeEnvironment.getApplication()).getAll()) {
			if ("Office".equals(building.getName())) stored = building;
		}
		assertTrue(stored != null);
		// Both walls were saved on a single floor.
		assertEquals(1, new BuildingProviderUtil(RuntimeEnvironment.getApplication()).getFloors(stored).size());

		final Intent reopen = new Intent(RuntimeEnvironment.getApplication(), FloorEditorActivity.class)
				.putExtra("MapBuilding", (android.os.Parcelable) stored);
		final FloorEditorActivity again = open(reopen, false).get();
		final List<WallSegment> walls = plan(again).getData();
		assertEquals(2, walls.size());
		assertEquals("Office", ((EditText) again.findViewById(R.id.edit_building_name)).getText().toString());
		assertEquals(80f, walls.get(0).getStartX(), 0.01);
		assertEquals(280f, walls.get(0).getEndX(), 0.01);
		assertEquals(240f, walls.get(1).getEndY(), 0.01);
		// The shared end is rebuilt as one point object, so three points, not four.
		assertSame(walls.get(0).getEnd(), walls.get(1).getStart());
		assertEquals(3, plan(again).getPoints().size());
	}

	@Test
	public void upStoresThePlanAndOpensTheBuildingListShowingIt() throws InterruptedException {
		final FloorEditorActivity editor = open(null, false).get();
		((EditText) editor.findViewById(R.id.edit_building_name)).setText("Office");
		drag(plan(editor), 80, 80, 280, 80);

		final android.support.v7.widget.Toolbar bar = editor.findViewById(R.id.toolbar);
		final ArrayList<View> up = new ArrayList<>();
		// The up arrow has no id here; it is found by the toolbar's navigation content
		// description.
		bar.findViewsWithText(up, bar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		up.get(0).performClick();
		Intent next = null;
		// The same 60 s poll, waiting for the editor to start the next screen once the save is
		// done.
		for (int i = 0; i < 600 && next == null; i++) {
			Thread.sleep(100);
			idle();
			next = shadowOf(editor).getNextStartedActivity();
		}
		assertEquals(HomeBuildingListActivity.class.getName(), next.getComponent().getClassName());
		final HomeBuildingListActivity list = Robolectric.buildActivity(HomeBuildingListActivity.class, next).setup().get();
		// The list screen shows only the saved building.
		assertEquals(List.of("Office"), HomeBuildingListActivityTest.names(HomeBuildingListActivityTest.list(list)));
	}

	@Test
	public void helpPanelAndTourShownOnce() {
		final FloorEditorActivity editor = open(null, true).get();
		final View decor = editor.getWindow().getDecorView();

		// Help: toggled by its button, hidden again after 5 s.
		final View help = editor.findViewById(R.id.toolsbar_help);
		tools(editor).helpButton.performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		// Idling 6 s runs the hide timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.GONE, help.getVisibility());
		tools(editor).undoButton.performLongClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		// A long click on undo opens help scrolled to the undo entry, so scrollY equals that
		// entry's top.
		assertEquals(editor.findViewById(R.id.editor_help_undo).getTop(), help.getScrollY());

		// Tour: eight steps, one at a time.
		final String[] steps = {editor.getString(R.string.click_draw_wall), editor.getString(R.string.choose_wall_window_door),
				editor.getString(R.string.choose_type), editor.getString(R.string.click_select_wall),
				editor.getString(R.string.click_delete_wall), editor.getString(R.string.click_undo_button),
				editor.getString(R.string.add_or_clear_floor), editor.getString(R.string.replay_tuto)};
		for (int i = 0; i < steps.length; i++) {
			// While current, each step's text is in exactly one view, and it is gone once its
			// button is clicked.
			assertEquals(steps[i], 1, withText(decor, steps[i]).size());
			// Steps 0 to 6 advance with Next; step 7, the last, closes the tour.
			final String button = editor.getString(i == 7 ? R.string.close_tutorial : R.string.next);
			// Several views can carry the button's text; the last one found is clicked.
			withText(decor, button).get(withText(decor, button).size() - 1).performClick();
			idle();
			assertTrue(withText(decor, steps[i]).isEmpty());
		}
		// Finishing the tour turns the preference off; the default of true makes a missing value
		// fail the check.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(editor)
				.getBoolean(editor.getString(R.string.tutorialModeEnabled), true));

		// Next start: no tour.
		final Context app = RuntimeEnvironment.getApplication();
		// Built directly rather than with open, so the preference the tour wrote is not
		// overwritten.
		final FloorEditorActivity next = Robolectric.buildActivity(FloorEditorActivity.class,
				new Intent(app, FloorEditorActivity.class)).setup().visible().get();
		idle();
		assertTrue(withText(next.getWindow().getDecorView(), steps[0]).isEmpty());
	}

	@Test
	public void rotatingKeepsTheDrawing() {
		final ActivityController<FloorEditorActivity> controller = open(null, false);
		drag(plan(controller.get()), 80, 80, 280, 80);
		drag(plan(controller.get()), 280, 80, 280, 240);
		tools(controller.get()).selectButton.performClick();

		// recreate destroys the activity and rebuilds it from saved state, as a rotation does; the
		// walls and their shared end point must survive.
		controller.recreate();
		idle();
		final FloorEditorActivity turned = controller.get();
		final List<WallSegment> walls = plan(turned).getData();
		assertEquals(2, walls.size());
		assertEquals(280f, walls.get(0).getEndX(), 0);
		assertEquals(240f, walls.get(1).getEndY(), 0);
		assertSame(walls.get(0).getEnd(), walls.get(1).getStart());
	}

	@Test
	public void rotatingKeepsTheSelectedPoint() {
		final ActivityController<FloorEditorActivity> controller = open(null, false);
		final PointView view = plan(controller.get());
		drag(view, 80, 80, 280, 80);
		drag(view, 280, 80, 280, 240);
		drag(view, 280, 240, 80, 80);
		// Without the first wall the points (80,80), (280,80), (280,240) are listed by the walls
		// left as (280,80), (280,240), (80,80).
		tools(controller.get()).selectButton.performClick();
		tap(view, 180, 80);
		// Deletes the first wall, from 80,80 to 280,80; select mode stays on, so the next tap
		// picks the point at 80,80.
		tools(controller.get()).deleteButton.performClick();
		tap(view, 80, 80);

		controller.recreate();
		idle();
		final PointView turned = plan(controller.get());
		final PlanPoint selected = (PlanPoint) turned.getSelectedElements().get(0);
		assertEquals(80f, selected.getX(), 0);
		assertEquals(80f, selected.getY(), 0);
		// The restored selection is the same object as the end of the second remaining wall, not a
		// copy.
		assertSame(turned.getData().get(1).getEnd(), selected);
	}

	private static List<View> withText(View root, String text) {
		final ArrayList<View> found = new ArrayList<>();
		// Collects every view under root that matches the text, so the tour checks can count the
		// matches.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}
}
