/*
 * Drives the optimizer configuration wizard in Robolectric. The tests open it with a building
 * extra, step through the device count, each device's constraints and the targets with button
 * clicks and multi-select dialogs, and check the pages by their action bar titles and shown
 * selections. Each helper idles the main looper after acting, so posted UI work is done before the
 * next assertion. One test checks that choices survive going back and forward again. The other
 * stores a square room, finishes the wizard, waits for the map screen to be started and reads the
 * stored devices back.
 */
package com.zentevia.optimisme.view.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.Band;
import unnamed.BuildingHelper;
import unnamed.BuildingProviderUtil;
import unnamed.MapBuilding;
import unnamed.MapDevice;
import unnamed.MapWall;
import unnamed.Material;
import unnamed.RadioStandard;
import unnamed.MapFloor;
import unnamed.WallType;

@RunWith(RobolectricTestRunner.class)
public class OptimizerConfiguratorActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static void idle() {
		// Runs every task queued on the main looper, so views changed by a click are updated
		// before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(OptimizerConfiguratorActivity screen) {
		// Each wizard page is identified by its action bar title, which the tests compare with
		// literal strings.
		return screen.getSupportActionBar().getTitle().toString();
	}

	private static void click(OptimizerConfiguratorActivity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** Opens a MultiSpinner, ticks the given rows and confirms with OK. */
	private static void tick(OptimizerConfiguratorActivity screen, int spinner, int... rows) {
		screen.findViewById(spinner).performClick();
		// The spinner click opens a dialog; the latest one shown is taken as the spinner's choice
		// list.
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		final ListView list = dialog.getListView();
		for (int row : rows) {
			// Rows are zero-based positions in the dialog's list, passed as both position and id.
			list.performItemClick(null, row, row);
		}
		// Confirming with the positive button hands the ticked rows to the spinner; idling lets
		// its shown text update.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static String shown(OptimizerConfiguratorActivity screen, int spinner) {
		// Compares the spinner's current item text with surrounding whitespace removed.
		return ((Spinner) screen.findViewById(spinner)).getSelectedItem().toString().trim();
	}

	private OptimizerConfiguratorActivity open(MapBuilding building) {
		final Intent intent = new Intent(this.app, OptimizerConfiguratorActivity.class);
		// The cast picks the Parcelable overload of putExtra, and the key must be "MapBuilding".
		intent.putExtra("MapBuilding", (android.os.Parcelable) building);
		// setup() takes the activity through create, start and resume, so its first page is
		// showing before any click.
		final OptimizerConfiguratorActivity screen = Robolectric.buildActivity(OptimizerConfiguratorActivity.class, intent).setup().get();
		idle();
		return screen;
	}

	/** Two devices: 2.4 GHz 802.11bgn_20 preferring channel 6, and 5 GHz 802.11ac_20 without channel 36. */
	private static void chooseTwoDevices(OptimizerConfiguratorActivity screen) {
		// After one plus, the wizard shows two constraint pages, titled "Device 1/2" and "Device
		// 2/2" in the test below.
		click(screen, R.id.btnPlus);
		click(screen, R.id.button_next);
		// Row 0 is the 2.4 GHz band, row 4 the 802.11bgn_20 standard and row 5 channel 6, as the
		// assertions in the first test read them back.
		tick(screen, R.id.band_selector, 0);
		tick(screen, R.id.technology_selector, 4);
		tick(screen, R.id.preferred_channel_selector, 5);
		click(screen, R.id.button_next);
		// Row 1 is the 5 GHz band, row 3 the 802.11ac_20 standard and excluded row 0 channel 36.
		tick(screen, R.id.band_selector, 1);
		tick(screen, R.id.technology_selector, 3);
		tick(screen, R.id.excluded_channel_selector, 0);
		click(screen, R.id.button_next);
	}

	@Test
	public void walksCountConstraintsTargetsAndKeepsChoicesGoingBack() {
		final OptimizerConfiguratorActivity screen = this.open(new MapBuilding());
		assertEquals("Number of Devices", title(screen));

		chooseTwoDevices(screen);
		assertEquals("Targets", title(screen));
		((SeekBar) screen.findViewById(R.id.coverage_mini_value)).setProgress(30);

		// Going back restores the second device's choices on its page.
		click(screen, R.id.button_previous);
		assertEquals("Constraints: Device 2/2", title(screen));
		assertEquals("Band_5000_WIFI", shown(screen, R.id.band_selector));
		assertEquals("WiFi_802_11ac_20", shown(screen, R.id.technology_selector));
		assertEquals("36", shown(screen, R.id.excluded_channel_selector));

		click(screen, R.id.button_previous);
		assertEquals("Constraints: Device 1/2", title(screen));
		assertEquals("Band_2400_WIFI", shown(screen, R.id.band_selector));
		assertEquals("WiFi_802_11bgn_20", shown(screen, R.id.technology_selector));
		assertEquals("6", shown(screen, R.id.preferred_channel_selector));

		click(screen, R.id.button_previous);
		assertEquals("Number of Devices", title(screen));

		click(screen, R.id.btnPlus);
		// Three presses of next from the count page reach Targets again, showing that the coverage
		// value set earlier was kept.
		click(screen, R.id.button_next);
		click(screen, R.id.button_next);
		click(screen, R.id.button_next);
		assertEquals("Targets", title(screen));
		// The coverage label shows the seek bar's 30 with a percent sign.
		assertEquals("30 %", ((TextView) screen.findViewById(R.id.coverage_mini_text_value)).getText().toString());
	}

	/**
	 * Builds one plaster wall of the given building from (x1, y1) to (x2, y2).
	 */
	private static MapWall wall(MapBuilding building, double x1, double y1, double x2, double y2) {
		final MapWall wall = new MapWall();
		wall.setBuilding(building);
		wall.setMaterialType(Material.PLASTER.getCode());
		wall.setWallType(WallType.WALL.getCode());
		wall.setX0(x1);
		wall.setY0(y1);
		wall.setX1(x2);
		wall.setY1(y2);
		return wall;
	}

	@Test
	public void finishingPlacesTheChosenAccessPointsInTheRoomAndOpensTheMap() {
		final MapBuilding building = new MapBuilding();
		building.setName("Office");
		final MapFloor floor = new MapFloor();
		floor.setMaterialType(Material.CONCRETE_SLAB.getCode());
		// These four walls close a 10 by 10 square with corners (0, 0) and (10, 10).
		floor.getWalls().add(wall(building, 0, 0, 10, 0));
		floor.getWalls().add(wall(building, 10, 0, 10, 10));
		floor.getWalls().add(wall(building, 10, 10, 0, 10));
		floor.getWalls().add(wall(building, 0, 10, 0, 0));
		building.getFloors().add(floor);
		// The building is stored before the screen opens, and its devices are later read back for
		// it.
		BuildingHelper.saveBuilding(this.app, building);

		final OptimizerConfiguratorActivity screen = this.open(building);
		chooseTwoDevices(screen);
		// The default targets: -80 dBm, 10 Mb/s, 50 %.
		click(screen, R.id.button_finish);

		Intent next = null;
		// Idles and then sleeps 100 ms between checks, for up to 600 rounds (about 60 s), because
		// the map screen is started only after work that one idle alone does not finish.
		for (int i = 0; i < 600 && next == null; i++) {
			idle();
			next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Turns an interrupt into an unchecked exception, so the test fails instead of
					// going on.
					throw new RuntimeException(e);
				}
			}
		}
		assertNotNull(next);
		assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());

		final List<MapDevice> stored = new BuildingProviderUtil(this.app).getDevices(building);
		// One device is stored for each configured radio.
		assertEquals(2, stored.size());
		final List<String> radios = new ArrayList<>();
		// Each device becomes "band standard channel (x, y)", with the position rounded to one
		// decimal.
		for (MapDevice leg : stored) {
			radios.add(Band.fromIndex(leg.getBand()) + " " + RadioStandard.fromIndex(leg.getTechnology()) + " " + leg.getChannel()
					+ String.format(" (%.1f, %.1f)", leg.getX(), leg.getY()));
		}
		// The best of all pairs of the 4 x 4 candidate spots: two different spots in the room.
		assertEquals(List.of("Band_2400_WIFI WiFi_802_11bgn_20 6 (4.2, 4.2)", "Band_5000_WIFI WiFi_802_11ac_20 40 (8.2, 8.2)"), radios);

		// Building the map activity from the started intent checks that it loads the building with
		// both devices.
		final MapActivity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
		assertEquals(2, map.getBuilding().getDevices().size());
	}
}
