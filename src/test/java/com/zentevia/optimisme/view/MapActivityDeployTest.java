/*
 * Drives MapActivity's deploy flow end to end under Robolectric against a local ApServer, and
 * checks what reaches that server and which screen opens next. Each test builds a stored building
 * with two APs and opens the map through open(). It then walks the deploy dialog's per-AP forms
 * using form(), type() and deployAll(). The server is started before each test and the
 * ShadowApServerUrls shadow is pointed at it, so the app's requests land where server.deployed()
 * and get() can read them back. The server is stopped and the activity torn down after each test.
 */
package com.zentevia.optimisme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.deployer.MonitoringAPListActivity;
import com.zentevia.optimisme.view.deployer.ShadowApServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ApServer;
import unnamed.Band;
import unnamed.BuildingHelper;
import unnamed.BuildingProviderUtil;
import unnamed.BuildingPlan;
import unnamed.MapBuilding;
import unnamed.Material;
import unnamed.PlanLevel;
import unnamed.PlanWall;
import unnamed.PlanDevice;
import unnamed.RadioStandard;
import unnamed.WallType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowApServerUrls.class)
public class MapActivityDeployTest {

	/**
	 * Robolectric's application context, used both to store the building and to build the launch
	 * Intent.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Started fresh for each test. It is stopped in stop(), or earlier by a test that wants it
	 * unreachable.
	 */
	private ApServer server;

	/**
	 * Set only inside open(), which every test calls; stop() relies on that when it tears the
	 * activity down.
	 */
	private ActivityController<MapActivity> controller;

	@Before
	public void startServer() throws Exception {
		// Started on port 0; the port actually bound is read back through getPort() whenever a URL
		// is built.
		this.server = ApServer.start(0);
		ShadowApServerUrls.pointAt(this.server);
	}

	@After
	public void stop() {
		this.server.stop();
		// The server is stopped before the activity is destroyed; this also holds for the test
		// that already stopped it.
		this.controller.pause().stop().destroy();
	}

	/**
	 * Opens the map on a stored 10 m x 10 m building: its default AP "MyApWifi" (2.4 GHz, channel 1) and a second one,
	 * "Lab" (5 GHz, channel 36), placed on the plan.
	 */
	private MapActivity open() {
		// Two concrete walls on one level; the map adds its default AP "MyApWifi" to this plan, so
		// with "Lab" the deploy dialog counts 2 APs.
		final BuildingPlan plan = new BuildingPlan("Office");
		final PlanLevel level = new PlanLevel(Material.CONCRETE_SLAB, 0, 0.3, 3.0);
		level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 0, 0, 10, 0));
		level.addSegment(new PlanWall(Material.CONCRETE_150, WallType.WALL, 10, 0, 10, 10));
		plan.addLevel(level);
		final MapBuilding stored = BuildingHelper.saveBuilding(this.app, BuildingHelper.createBuildingFromPlan(this.app, plan, null));
		// The building is reloaded by id so the Intent carries the stored copy rather than the one
		// just built.
		final MapBuilding building = new BuildingProviderUtil(this.app).getById(stored.getId());
		final Intent intent = new Intent(this.app, MapActivity.class).putExtra("MapBuilding", (Parcelable) building);
		this.controller = Robolectric.buildActivity(MapActivity.class, intent).setup().visible();
		final MapActivity map = this.controller.get();
		// Lab is added after setup(), so at this point the map holds the default AP as well as
		// this one.
		map.getBuilding().addDevice(new PlanDevice("Lab", 8, 4, 1.5, map.getBuilding().findLevel(0))
				.setBand(Band.Band_5000_WIFI).setStandard(RadioStandard.WiFi_802_11an_20).setChannel(36));
		// Runs work posted during setup and by the added device before any test step reads the UI.
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	/** The AP form shown in the deploy dialog. */
	private static View form(final MapActivity map) {
		// Idles first so a pending fragment transaction has committed before the dialog is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		final DialogFragment dialog = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("dialog");
		// The per-AP form is a child fragment hosted in the dialog's fragment_dialog container; a
		// new one shows after each validation.
		final Fragment form = dialog.getChildFragmentManager().findFragmentById(R.id.fragment_dialog);
		return form.getView();
	}

	private static String text(final View form, final int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	private static int selected(final View form, final int id) {
		return ((Spinner) form.findViewById(id)).getSelectedItemPosition();
	}

	/** Types an SSID and a password and picks a security (by position in security_array) in the form. */
	private static void type(final View form, final String ssid, final int security, final String password) {
		((EditText) form.findViewById(R.id.fragment_access_point_pop_up_form_edit_txt_ssid)).setText(ssid);
		((EditText) form.findViewById(R.id.fragment_access_point_pop_up_form_edit_txt_password)).setText(password);
		((Spinner) form.findViewById(R.id.fragment_access_point_pop_up_form_spinner_security)).setSelection(security);
	}

	/** Validates the form of every AP, then waits until the map has opened monitoring. */
	private static Intent deployAll(final MapActivity map, final int count) throws InterruptedException {
		// Each click validates the form currently shown, so count is how many forms are still
		// open, not the total number of APs.
		for (int i = 0; i < count; i++) {
			form(map).findViewById(R.id.fragment_access_point_pop_up_form_btn_validate).performClick();
		}
		// Waits in real time, up to 60 s, because the deploy requests run off the main looper.
		// Returns null if monitoring never starts in time.
		final long deadline = System.currentTimeMillis() + 60000;
		while (shadowOf(map).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// get, unlike the peek in the loop, consumes the started Intent.
		return shadowOf(map).getNextStartedActivity();
	}

	private String get(final String path) throws Exception {
		// Reads the whole body as UTF-8 from the local server; any HTTP error surfaces as an
		// IOException.
		try (InputStream in = new URL("http://127.0.0.1:" + this.server.getPort() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void deployShowsOneFormPerApPostsEachAndOpensMonitoring() throws Exception {
		final MapActivity map = this.open();
		assertTrue(shadowOf(map).clickMenuItem(R.id.action_deploy));

		View form = form(map);
		assertEquals("1 / 2", text(form, R.id.fragment_access_point_pop_up_form_txt_index));
		assertEquals("MyApWifi", text(form, R.id.fragment_access_point_pop_up_form_edit_txt_name));
		assertEquals("MyApWifi", text(form, R.id.fragment_access_point_pop_up_form_edit_txt_ssid));
		assertEquals("", text(form, R.id.fragment_access_point_pop_up_form_edit_txt_password));
		// Default security position for an AP with no password; positions 2 and 4 typed below end
		// up as WPA and WPA3 in the deployed configs.
		assertEquals(3, selected(form, R.id.fragment_access_point_pop_up_form_spinner_security));
		assertEquals(Band.Band_2400_WIFI.getIndex(), selected(form, R.id.fragment_access_point_pop_up_form_spinner_band));
		assertEquals(RadioStandard.WiFi_802_11bgn_20.getIndex(), selected(form, R.id.fragment_access_point_pop_up_form_spinner_techno));
		assertEquals("1", ((Spinner) form.findViewById(R.id.fragment_access_point_pop_up_form_spinner_channel)).getSelectedItem());
		type(form, "Hall", 2, "hall-key");
		form.findViewById(R.id.fragment_access_point_pop_up_form_btn_validate).performClick();

		form = form(map);
		assertEquals("2 / 2", text(form, R.id.fragment_access_point_pop_up_form_txt_index));
		assertEquals("Lab", text(form, R.id.fragment_access_point_pop_up_form_edit_txt_name));
		assertEquals(Band.Band_5000_WIFI.getIndex(), selected(form, R.id.fragment_access_point_pop_up_form_spinner_band));
		assertEquals("36", ((Spinner) form.findViewById(R.id.fragment_access_point_pop_up_form_spinner_channel)).getSelectedItem());
		type(form, "Lab5", 4, "lab-key");

		// Only the second form is left, since the first was validated at step 1 / 2.
		final Intent monitoring = deployAll(map, 1);
		assertNotNull(monitoring);
		assertEquals(MonitoringAPListActivity.class.getName(), monitoring.getComponent().getClassName());
		assertEquals("Office", ((MapBuilding) monitoring.getParcelableExtra("MapBuilding")).getName());
		assertTrue(map.isFinishing());
		// The server got one config per AP, with the SSID, security and password typed in its form; monitoring shows
		// those SSIDs.
		final List<String> configs = this.server.deployed();
		// Sorted so the comparison does not depend on the order in which the two configs reached
		// the server.
		Collections.sort(configs);
		assertEquals(Arrays.asList("Hall WPA hall-key", "Lab5 WPA3 lab-key"), configs);
		// One endpoint per deployed AP, named in deploy order.
		assertEquals("[{\"endpoint\":\"ap-1\"},{\"endpoint\":\"ap-2\"}]", this.get("/api/clients"));
		// Both endpoints' answers are joined so each SSID can be found without knowing which
		// endpoint holds which AP.
		final String monitored = this.get("/api/clients/ap-1/26666") + this.get("/api/clients/ap-2/26666");
		assertTrue(monitored.contains("{\"id\":20,\"value\":\"Hall\"}"));
		assertTrue(monitored.contains("{\"id\":20,\"value\":\"Lab5\"}"));
	}

	@Test
	public void formShowsTheSsidOfAnApWhoseSsidIsNotItsName() {
		final MapActivity map = this.open();
		// The SSID is changed before form() idles the looper, so the form is filled from the AP's
		// SSID, while the name field keeps the AP's name.
		map.loadAccessPoints(null);
		map.getAccessPoint().setSsid("Hall");
		final View form = form(map);
		assertEquals("MyApWifi", text(form, R.id.fragment_access_point_pop_up_form_edit_txt_name));
		assertEquals("Hall", text(form, R.id.fragment_access_point_pop_up_form_edit_txt_ssid));
	}

	@Test
	public void serverDownDeployStillOpensMonitoring() throws Exception {
		// Stopped before the map opens, so every deploy request fails.
		this.server.stop();
		final MapActivity map = this.open();
		assertTrue(shadowOf(map).clickMenuItem(R.id.action_deploy));

		// Both forms are still open here, so both are validated; monitoring must start even with
		// the server unreachable.
		final Intent monitoring = deployAll(map, 2);
		assertNotNull(monitoring);
		assertEquals(MonitoringAPListActivity.class.getName(), monitoring.getComponent().getClassName());
	}
}
