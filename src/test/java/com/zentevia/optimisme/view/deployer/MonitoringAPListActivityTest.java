/*
 * Drives MonitoringAPListActivity under Robolectric against a local ApServer. APs are seeded
 * through deploy(), which sends the same POST the map sends. start() launches the screen for a
 * building with a fixed name and creation date, and awaitFetch() pumps the main looper until the
 * "Requesting API" progress dialog closes. Other tests hold AsyncTask work back through
 * holdBackgroundTasks() to test cancelling and leaving while a fetch is pending. One test swaps in
 * a bare HttpServer answering 401 to count retries.
 */
package com.zentevia.optimisme.view.deployer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ApServer;
import unnamed.MapBuilding;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowApServerUrls.class)
public class MonitoringAPListActivityTest {

	/**
	 * Recreated for each test, so endpoint numbering starts afresh; for example the second deploy
	 * in a test is listed as "ap-2".
	 */
	private ApServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0; deploy() reads the bound port back through getPort().
		this.server = ApServer.start(0);
		ShadowApServerUrls.pointAt(this.server);
	}

	@After
	public void stopServer() {
		this.server.stop();
	}

	/** Sends a deploy POST as MapActivity does. */
	private void deploy(final String config) throws Exception {
		// POSTs to /ap with body {"command":"config1","config":{...}}, where config is a
		// ready-made JSON fragment of AP fields. Any status other than 200 fails the test.
		final HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + this.server.getPort() + "/ap").openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = post.getOutputStream()) {
			out.write(("{\"command\":\"config1\",\"config\":{" + config + "}}").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, post.getResponseCode());
	}

	private static ActivityController<MonitoringAPListActivity> start() {
		final MapBuilding building = new MapBuilding();
		building.setName("Office");
		// The creation date is asserted later in day/month/year form.
		building.setDateCreated(new DateTime(2024, 3, 5, 10, 0));
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitoringAPListActivity.class)
				.putExtra("MapBuilding", (Parcelable) building);
		// setup() takes the activity through create, start and resume; the result is not idled, so
		// callers choose when posted work runs.
		return Robolectric.buildActivity(MonitoringAPListActivity.class, intent).setup();
	}

	private static MonitoringAPListActivity open() {
		final MonitoringAPListActivity activity = start().get();
		// Advances Robolectric's clock by 100 ms so the fetch start and its progress dialog,
		// posted at start-up, take effect.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return activity;
	}

	/** Pumps the main looper (Volley answers there) until the fetch's "Requesting API" dialog is gone. */
	private static void awaitFetch() throws InterruptedException {
		// The latest dialog must be the progress dialog; the loop polls that one instance.
		final Dialog requesting = ShadowDialog.getLatestDialog();
		assertTrue(requesting instanceof ProgressDialog);
		// Real-time wait of up to 60 s, since the answer comes from another thread and is posted
		// back to the main looper.
		final long deadline = System.currentTimeMillis() + 60000;
		while (requesting.isShowing() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs anything posted while the dialog was closing, such as the list
		// update. The assertion fails if the deadline passed first.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(requesting.isShowing());
	}

	private static String label(final RecyclerView list, final int row) {
		// Indexes laid-out children, so row must be one that is on screen.
		return ((TextView) list.getChildAt(row).findViewById(R.id.item_fragment_monitoring_ap_list_txt_ap_name)).getText().toString();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void listsServerApsRefreshesOnSwipeFiltersAndShowsDetails() throws Exception {
		this.deploy("\"ssid\":\"Hall\",\"pass\":\" \",\"x\":1.5,\"y\":2,\"z\":3");
		// No ssid, so this AP is listed under its endpoint name.
		this.deploy("\"pass\":\" \",\"x\":4,\"y\":5,\"z\":3");
		final MonitoringAPListActivity activity = open();
		awaitFetch();

		assertEquals("Office", ((TextView) activity.findViewById(R.id.fragment_monitoring_ap_list_txt_building_name)).getText().toString());
		assertEquals("05/03/2024", ((TextView) activity.findViewById(R.id.fragment_monitoring_ap_list_txt_building_date)).getText().toString());
		final RecyclerView list = activity.findViewById(R.id.fragment_monitoring_ap_list_recycler_api_list);
		assertEquals(2, list.getChildCount());
		// An AP deployed without SSID is shown by its endpoint name.
		assertEquals("Hall", label(list, 0));
		assertEquals("ap-2", label(list, 1));
		// At phone width the row shows the name, the bar and DETAILS whole.
		final View row = list.getChildAt(0);
		final View button = row.findViewById(R.id.item_fragment_monitoring_ap_list_btn_details);
		final int[] at = new int[2];
		button.getLocationInWindow(at);
		assertTrue(row.findViewById(R.id.item_fragment_monitoring_ap_list_txt_ap_name).getWidth() > 0);
		assertTrue(row.findViewById(R.id.item_fragment_monitoring_ap_list_progress_network).getWidth() > 0);
		// The DETAILS button's right edge must lie within the list's width.
		assertTrue(button.getWidth() > 0 && at[0] + button.getWidth() <= list.getWidth());

		this.deploy("\"ssid\":\"Lab\",\"pass\":\" \",\"x\":7,\"y\":8,\"z\":3");
		final SwipeRefreshLayout swipe = activity.findViewById(R.id.fragment_monitoring_swipe_refresh);
		// Calls SwipeRefreshLayout's private listener by reflection to trigger a refresh without a
		// swipe gesture. This depends on the support library keeping the field name mListener.
		final Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		awaitFetch();
		// Checked on the adapter, which counts every item, not only the rows laid out.
		assertEquals(3, list.getAdapter().getItemCount());

		final Switch connected = activity.findViewById(R.id.connected_clients_switch);
		connected.setChecked(true);
		// The filter is applied on the main looper, so the list is idled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getChildCount());
		assertEquals("Lab", label(list, 1));
		connected.setChecked(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());

		list.getChildAt(0).findViewById(R.id.item_fragment_monitoring_ap_list_btn_details).performClick();
		final AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(details.isShowing());
		assertEquals("No client connected.", ((TextView) details.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void cancelWhileRequestingLeaves() {
		// Held until the dialog is seen, so a quick answer cannot close it first.
		final List<Runnable> fetch = holdBackgroundTasks();
		final MonitoringAPListActivity activity = open();
		final ProgressDialog requesting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(requesting.isShowing());
		// The held fetch is released on its own thread just before cancel, so cancel races a live
		// request.
		new Thread(fetch.get(0)).start();
		requesting.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(requesting.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverDownEndsOnNoAccessPointFound() throws Exception {
		// Nothing is listening, so the fetch fails.
		this.server.stop();
		final MonitoringAPListActivity activity = open();
		awaitFetch();
		assertEquals("No access point found.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((RecyclerView) activity.findViewById(R.id.fragment_monitoring_ap_list_recycler_api_list)).getAdapter().getItemCount());
	}

	@Test
	public void leavingBeforeTheFirstFetchDoesNotCrash() {
		// The activity is torn down with the first fetch still pending and the looper never idled.
		start().pause().stop().destroy();
	}

	/** Background tasks are held, as when the fetch's thread has not started yet. */
	private static List<Runnable> holdBackgroundTasks() {
		final List<Runnable> held = new ArrayList<>();
		// Every AsyncTask submitted from now on is added to the list and never run unless a test
		// runs it.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	@Test
	public void cancelBeforeTheFetchThreadStartsLeaves() {
		// The fetch never runs, so cancel is the only way out of the dialog.
		holdBackgroundTasks();
		final MonitoringAPListActivity activity = open();
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingWhileFetchingClosesTheRequestingDialog() {
		holdBackgroundTasks();
		final ActivityController<MonitoringAPListActivity> controller = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		final Dialog requesting = ShadowDialog.getLatestDialog();
		assertTrue(requesting.isShowing());
		// Pausing and stopping must close the dialog even though the held fetch never finishes.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(requesting.isShowing());
	}

	@Test
	public void returningToTheScreenFetchesAgain() throws Exception {
		final ActivityController<MonitoringAPListActivity> controller = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The first fetch finds an empty server; the AP deployed next is found only if resuming
		// fetches again.
		awaitFetch();
		this.deploy("\"ssid\":\"Hall\",\"pass\":\" \",\"x\":1,\"y\":2,\"z\":3");
		controller.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		awaitFetch();
		assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.fragment_monitoring_ap_list_recycler_api_list)).getAdapter().getItemCount());
	}

	@Test
	public void authErrorIsNotRetriedForever() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		final HttpServer denying = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		denying.createContext("/", exchange -> {
			requests.incrementAndGet();
			// Answers every request with 401 and the 2-byte body "{}"; the length passed matches
			// the bytes written.
			exchange.sendResponseHeaders(401, 2);
			exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		denying.start();
		try {
			// Points the app at this server's port instead of the ApServer.
			ShadowApServerUrls.pointAt(denying.getAddress().getPort());
			open();
			awaitFetch();
			// Exactly one request after the fetch ends shows the 401 led to no retry.
			assertEquals(1, requests.get());
		} finally {
			denying.stop(0);
		}
	}
}
