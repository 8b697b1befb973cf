package com.zentevia.optimisme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.tactpropaengine.android.WallMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import unnamed.Band;
import unnamed.BuildingHelper;
import unnamed.BuildingProviderUtil;
import unnamed.BuildingPlan;
import unnamed.MapBuilding;
import unnamed.Material;
import unnamed.PlanLevel;
import unnamed.PlanWall;
import unnamed.PlanDevice;
import unnamed.WallType;

/**
 * Robolectric tests of the coverage map: opening, the heat map's physics, touch selection, drag,
 * pan and zoom, levels, AP add, edit and delete, saving, and the background update thread.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static final List<ActivityController<MapActivity>> opened = new ArrayList<>();

	/** Closing a map resets the shared renderer, as leaving the screen does. */
	@After
	public void closeMaps() {
		for (ActivityController<MapActivity> controller : opened) controller.pause().stop().destroy();
		// Cleared after closing, so a test that calls closeMaps itself does not close the same
		// maps twice.
		opened.clear();
	}

	/**
	 * Stores a building without APs: per level an 11 m x 16 m concrete box with a concrete wall at
	 * x = 4.5 from y = 2 to 14. The map puts its default AP at the window's centre, (6, 8).
	 */
	private MapBuilding store(int levels) {
		final BuildingPlan plan = new BuildingPlan("Flat");
		for (int i = 0; i < levels; i++) {
			// Each level i repeats the same walls, so any level shows the same map.
			final PlanLevel level = new PlanLevel(Material.CONCRETE_SLAB, i, 0.3, 3.0);
			level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 0, 0, 11, 0));
			level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 11, 0, 11, 16));
			level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 11, 16, 0, 16));
			level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 0, 16, 0, 0));
			level.addSegment(new PlanWall(Material.CONCRETE_200, WallType.WALL, 4.5, 2, 4.5, 14));
			plan.addLevel(level);
		}
		final MapBuilding building = BuildingHelper.saveBuilding(this.app, BuildingHelper.createBuildingFromPlan(this.app, plan, null));
		// Read back from storage, so the map gets the building as stored.
		return new BuildingProviderUtil(this.app).getById(building.getId());
	}

	private static ActivityController<MapActivity> open(MapBuilding building) {
		return open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("MapBuilding", (android.os.Parcelable) building));
	}

	private static ActivityController<MapActivity> open(Intent intent) {
		// visible() gives the map view a size, which the coverage bitmap and px() depend on.
		final ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup().visible();
		opened.add(controller);
		awaitCoverage(controller.get());
		return controller;
	}

	/** Pumps the main looper until the background computation has delivered a coverage map. */
	private static void awaitCoverage(MapActivity map) {
		final WallMapView view = map.findViewById(R.id.mapView);
		// Each round pumps 20 ms of Robolectric time and sleeps 10 ms of real time, for up to 3000
		// rounds (at least 30 s real) before the assertion fails.
		for (int i = 0; i < 3000 && view.coverageBitmap == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pause(10);
		}
		assertNotNull(view.coverageBitmap);
		// A later queued update may still run: let it finish too.
		pause(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Lets an update that the last action posted finish before the plan changes again. */
	private static void settle() {
		// 10 rounds of 20 ms real time and 20 ms looper time.
		for (int i = 0; i < 10; i++) {
			pause(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Real time for the map's background thread (SystemClock only moves Robolectric's clock). */
	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt turns into a test failure instead of cutting the wait short.
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs an action and waits for the map it recomputes (delivered on the main looper, so only after
	 * the action has run).
	 */
	private static void recomputed(MapActivity map, Runnable action) {
		action.run();
		((WallMapView) map.findViewById(R.id.mapView)).coverageBitmap = null;
		awaitCoverage(map);
	}

	/** Received power (dBm) at plan point (x, y), from the matrix the map shows. */
	private static double dbm(MapActivity map, double x, double y) {
		final double cell = map.getBuilding().getMapConfig().getCellSize();
		// Indexes by plan coordinate alone, with no window offset. With 0.25 m cells, x = 6.5
		// gives column 26 and y = 8 gives row 32.
		return map.getModel().computeMatrix()[(int) Math.ceil(x / cell)][(int) Math.ceil(y / cell)];
	}

	/** Screen pixel of a plan coordinate on the map view (as WallMapTouchListener maps touches back). */
	private static float px(MapActivity map, double plan) {
		final WallMapView view = map.findViewById(R.id.mapView);
		// For example, a 12 m wide window on a 480 px view with offset 0 puts plan x = 6 at pixel
		// 240.
		return (float) ((plan + view.getOffsetX()) * view.getWidth() / map.getBuilding().getMapConfig().getWidth());
	}

	private static void touch(WallMapView view, int action, float[] xs, float[] ys) {
		final MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = ys[i];
		}
		// Pointer ids equal their index in xs and ys.
		final MotionEvent event = MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void opensStoredBuildingWithPlanDefaultApAndHeatMapFallingWithDistanceAndBehindWalls() {
		// The building card's action menu opens the map.
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final BuildingActionMenu menu = new BuildingActionMenu(host, null);
		menu.setListener(() -> host);
		menu.setSelected(this.store(1));
		menu.findViewById(R.id.building_action_menu_map).performClick();
		final MapActivity map = open(shadowOf(host).getNextStartedActivity()).get();

		final WallMapView view = map.findViewById(R.id.mapView);
		assertEquals("Flat", ((android.support.v7.widget.Toolbar) map.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(map.getBuilding(), view.wallData);
		assertEquals(5, map.getBuilding().findLevel(0).getSegments().size());
		// No stored AP: one default AP at the window's centre.
		assertEquals(1, map.getBuilding().getDevices().size());
		final PlanDevice ap = map.getBuilding().getDevices().get(0);
		assertEquals("MyApWifi", ap.getName());
		assertEquals(Band.Band_2400_WIFI, ap.getBand());
		assertEquals(6, ap.getPositionX(), 0);
		assertEquals(8, ap.getPositionY(), 0);
		// The AP button shows whole above the bottom sheet.
		assertTrue(map.findViewById(R.id.fab_device).getBottom() <= map.findViewById(R.id.bottom_sheet).getTop());
		// One pixel per 0.25 m cell of the 12 m wide window.
		assertEquals(49, view.coverageBitmap.getWidth());

		// Next to the AP > 3 m away in the same room > 3 m away behind the concrete wall.
		final double near = dbm(map, 6.5, 8);
		final double sameRoom = dbm(map, 9, 8);
		final double behindWall = dbm(map, 3, 8);
		assertTrue(near > sameRoom);
		// The concrete wall at x = 4.5 must cost more than 15 dB over the same 3 m.
		assertTrue(sameRoom > behindWall + 15);

		// The window's last column lies behind the concrete wall at x = 11 like the one before it.
		final double[][] matrix = map.getModel().computeMatrix();
		final int last = matrix.length - 1;
		// Row 32 is y = 8 m with 0.25 m cells; the two columns may differ by at most 1 dB.
		assertEquals(matrix[last - 1][32], matrix[last][32], 1);
	}

	@Test
	public void floorBandRenderLevelDragPanAndZoomRecomputeTheMap() {
		final MapActivity map = open(this.store(2)).get();
		final WallMapView view = map.findViewById(R.id.mapView);
		final PlanDevice ap = map.getBuilding().getDevices().get(0);

		// Render level: coarse cells give a smaller grid.
		recomputed(map, () -> ((Spinner) map.findViewById(R.id.spinnerRenderLevel)).setSelection(0));
		// Render level 0 uses 0.75 m cells: 12 m / 0.75 m + 1 = 17 pixels wide.
		assertEquals(0.75, map.getBuilding().getMapConfig().getCellSize(), 1e-9);
		assertEquals(17, view.coverageBitmap.getWidth());

		// Tap on the AP selects it and shows the band panel; the 5 GHz radio recomputes.
		touch(view, MotionEvent.ACTION_DOWN, new float[]{px(map, 6)}, new float[]{px(map, 8)});
		assertEquals(ap, view.getDeviceSelected());
		assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.coverage_band_buttons).getVisibility());
		final double at24 = dbm(map, 7.5, 8);
		recomputed(map, () -> map.findViewById(R.id.band_radio5G).performClick());
		assertEquals(Band.Band_5000_WIFI, ap.getBand());
		// 1.5 m away the signal is about 20·log10(5 / 2.4) = 6.4 dB weaker at 5 GHz.
		assertEquals(at24 - 6.4, dbm(map, 7.5, 8), 0.5);

		// Drag the AP by one finger.
		recomputed(map, () -> touch(view, MotionEvent.ACTION_MOVE, new float[]{px(map, 8)}, new float[]{px(map, 8)}));
		assertEquals(8, ap.getPositionX(), 0.1);
		touch(view, MotionEvent.ACTION_UP, new float[]{px(map, 8)}, new float[]{px(map, 8)});

		// Two fingers moving together pan the map by 2 m.
		final float y1 = px(map, 12), y2 = px(map, 14);
		touch(view, MotionEvent.ACTION_DOWN, new float[]{px(map, 1)}, new float[]{y1});
		// The second finger goes down as pointer index 1, which starts a two-finger gesture.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[]{px(map, 1), px(map, 3)}, new float[]{y1, y2});
		recomputed(map, () -> touch(view, MotionEvent.ACTION_MOVE, new float[]{px(map, 3), px(map, 5)}, new float[]{y1, y2}));
		// Both fingers moving 2 m right shift the window 2 m left, so minX goes from 0 to -2.
		assertEquals(-2, map.getBuilding().getMapConfig().getMinX(), 0.1);

		// Pinching in by 200 px zooms out by 5 m.
		final double width = map.getBuilding().getMapConfig().getWidth();
		final float cx = view.getWidth() / 2f;
		// Lifts pointer 1, then puts it down again with both fingers 300 px apart about the
		// centre.
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[]{px(map, 3), px(map, 5)}, new float[]{y1, y2});
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[]{cx - 150, cx + 150}, new float[]{y1, y1});
		// Going from 300 px to 100 px apart widens the window by 5 m.
		recomputed(map, () -> touch(view, MotionEvent.ACTION_MOVE, new float[]{cx - 50, cx + 50}, new float[]{y1, y1}));
		assertEquals(width + 5, map.getBuilding().getMapConfig().getWidth(), 0.01);

		// Floor "+" shows level 1, "-" comes back to level 0.
		recomputed(map, () -> map.findViewById(R.id.button_more).performClick());
		assertEquals(1, view.getLevel());
		assertEquals(1, map.getModel().currentLevel);
		recomputed(map, () -> map.findViewById(R.id.button_less).performClick());
		assertEquals("0", ((EditText) map.findViewById(R.id.floor_number)).getText().toString());
		assertEquals(0, view.getLevel());
	}

	@Test
	public void addsUpToMaxDevicesEditsAndDeletesAps() {
		final MapActivity map = open(this.store(1)).get();
		final ShadowActivity shadow = shadowOf(map);
		final int max = map.getResources().getInteger(R.integer.max_devices);
		assertTrue(max > 0);

		// Add: the FAB (nothing selected), then the toolbar's add button, send a new AP to the
		// editor; its result is placed on the map.
		map.findViewById(R.id.fab_device).performClick();
		while (map.getBuilding().getDevices().size() < max) {
			// On the first pass the FAB's request is still pending. From the second AP on, each
			// new request comes from the toolbar's add button.
			if (map.getBuilding().getDevices().size() > 1) map.findViewById(R.id.button_add).performClick();
			final ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
			assertEquals(DeviceEditActivity.class.getName(), sent.intent.getComponent().getClassName());
			final PlanDevice created = (PlanDevice) sent.intent.getSerializableExtra("EXTRA_ENTITY_DEVICE");
			created.setName("New" + map.getBuilding().getDevices().size());
			shadow.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ENTITY_DEVICE", created));
			// Lets the recompute triggered by each new AP finish before the next one is added.
			settle();
			// A new AP never replaces one the plan holds.
			assertEquals("MyApWifi", map.getBuilding().getDevices().get(0).getName());
		}
		map.findViewById(R.id.button_add).performClick();
		// At max, add starts no editor and shows the max_devices_reach toast.
		assertNull(shadow.getNextStartedActivityForResult());
		assertEquals(map.getString(R.string.max_devices_reach), ShadowToast.getTextOfLatestToast());

		// Edit the selected AP: its changed copy comes back and updates it in place.
		final PlanDevice last = map.getBuilding().getDevices().get(max - 1);
		// Edit acts on the selected AP, which the test expects to be the last one added.
		map.findViewById(R.id.button_edit).performClick();
		final ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
		// The editor hands back a copy (as after a real round trip through the Intent).
		final PlanDevice edited = ((PlanDevice) sent.intent.getSerializableExtra("EXTRA_ENTITY_DEVICE")).copy();
		edited.setChannel(11).setName("Office");
		shadow.receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ENTITY_DEVICE", edited));
		settle();
		assertEquals(max, map.getBuilding().getDevices().size());
		// The same PlanDevice object now has the returned values: the AP is updated in place, not
		// replaced.
		assertEquals("Office", last.getName());
		assertEquals(11, last.getChannel());

		// Delete it.
		recomputed(map, () -> map.findViewById(R.id.button_delete).performClick());
		assertEquals(max - 1, map.getBuilding().getDevices().size());
		assertTrue(!map.getBuilding().getDevices().contains(last));
	}

	@Test
	public void saveStoresApsAsBuildingDevicesAndReopeningShowsThem() {
		final MapBuilding building = this.store(1);
		final MapActivity map = open(building).get();
		final PlanDevice ap = map.getBuilding().getDevices().get(0);
		// Changes made straight on the live AP must be stored by save as well.
		ap.setPositionX(2.5).setName("Moved");
		map.findViewById(R.id.fab_device).performClick();
		final ShadowActivity.IntentForResult sent = shadowOf(map).getNextStartedActivityForResult();
		final PlanDevice added = ((PlanDevice) sent.intent.getSerializableExtra("EXTRA_ENTITY_DEVICE")).copy();
		added.setName("Second").setBand(Band.Band_5000_WIFI).setChannel(36);
		shadowOf(map).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ENTITY_DEVICE", added));

		shadowOf(map).clickMenuItem(R.id.action_save);
		// Closes the map before checking, so the toast, finishing and stored devices are all seen
		// after the activity has left.
		this.closeMaps();
		assertEquals(map.getString(R.string.simulation_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(map.isFinishing());
		assertEquals(2, new BuildingProviderUtil(this.app).getDevices(building).size());

		final MapActivity again = open(new BuildingProviderUtil(this.app).getById(building.getId())).get();
		assertEquals(2, again.getBuilding().getDevices().size());
		// Reopening keeps the stored order: the first AP before the added one.
		final PlanDevice moved = again.getBuilding().getDevices().get(0);
		assertEquals("Moved", moved.getName());
		assertEquals(2.5, moved.getPositionX(), 1e-6);
		final PlanDevice second = again.getBuilding().getDevices().get(1);
		assertEquals(Band.Band_5000_WIFI, second.getBand());
		assertEquals(36, second.getChannel());

		// Recreation (saved state) keeps the APs.
		final ActivityController<MapActivity> last = opened.get(opened.size() - 1);
		// recreate() goes through saved state; the two APs must survive it.
		last.recreate();
		assertEquals(2, last.get().getBuilding().getDevices().size());
	}

	@Test
	public void aTapWithinTwoMetresOfAnApSelectsIt() {
		final MapActivity map = open(this.store(1)).get();
		final WallMapView view = map.findViewById(R.id.mapView);
		// 1.5 m from the AP at (6, 8).
		touch(view, MotionEvent.ACTION_DOWN, new float[]{px(map, 7.5)}, new float[]{px(map, 8)});
		// A tap 1.5 m away is within the 2 m selection distance.
		assertEquals(map.getBuilding().getDevices().get(0), view.getDeviceSelected());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void whilePanningTheOldHeatMapIsNotShown() {
		final MapActivity map = open(this.store(1)).get();
		final WallMapView view = map.findViewById(R.id.mapView);
		final Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Next to the AP, the heat map is coloured.
		view.draw(new Canvas(picture));
		assertTrue(picture.getPixel((int) px(map, 7), (int) px(map, 9)) != Color.WHITE);

		// Two fingers pan the map by 2 m: until the new map comes, the background is blank.
		final float y1 = px(map, 12), y2 = px(map, 14);
		touch(view, MotionEvent.ACTION_DOWN, new float[]{px(map, 1)}, new float[]{y1});
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[]{px(map, 1), px(map, 3)}, new float[]{y1, y2});
		// The move is sent without waiting for the recompute, so the draw below sees the state
		// before the new map arrives.
		touch(view, MotionEvent.ACTION_MOVE, new float[]{px(map, 3), px(map, 5)}, new float[]{y1, y2});
		view.draw(new Canvas(picture));
		assertEquals(Color.WHITE, picture.getPixel((int) px(map, 7), (int) px(map, 9)));
	}

	@Test
	public void leavingAndComingBackKeepsOneUpdateThread() {
		final ActivityController<MapActivity> controller = open(this.store(1));
		final Set<Thread> before = updateThreads();
		// Leaving and returning must reuse the running UpdateThread, not start another.
		controller.pause().stop().restart().resume();
		final Set<Thread> started = updateThreads();
		started.removeAll(before);
		assertTrue(started.isEmpty());
	}

	private static Set<Thread> updateThreads() {
		// Update threads are recognised only by the name "UpdateThread".
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.isAlive() && "UpdateThread".equals(thread.getName())).collect(Collectors.toSet());
	}
}
