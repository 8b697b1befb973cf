/*
 * Exercises the DAO classes against one SQLite database opened through MapBuildingDao. on() points
 * each new DAO at that same connection, so rows written by one are read by the next, and the
 * connection is closed after each test. The tests save object graphs and reload them: a building
 * with a floor, wall, roof, roof point and device, and an access point with a client and its
 * metric. Others check that a new child saved twice under one parent id gives one row, that an OR
 * filter stays within its parent, how second fractions are parsed, and what BuildingHelper stores
 * for a one-level plan.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zentevia.optimisme.editor.view.PointView;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The DAOs' object graphs saved and loaded on one database, and what BuildingHelper stores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so each test opens its own connection here and
	 * closes it in closeDatabase.
	 */
	private final SQLiteDatabase db = new MapBuildingDao(context).openDatabase();

	@After
	public void closeDatabase() {
		db.close();
	}

	/**
	 * Generic, so callers keep the concrete DAO type and can chain its own methods.
	 */
	private <D extends EntityDao<?>> D on(D dao) {
		dao.setDatabase(db);
		return dao;
	}

	private long count(String table, String link, int parent) {
		// Counts the rows of a table whose link column holds the given parent id; a count of 1
		// after two saves shows the second did not insert again.
		return DatabaseUtils.queryNumEntries(db, table, link + " = ?", new String[] {String.valueOf(parent)});
	}

	@Test
	public void savingABuildingInsertsItsNewFloorWithItsRoofAndPointAndItsDeviceAndRelinksItsWall() {
		MapBuilding building = new MapBuilding();
		building.setName("New");
		building.setDateCreated(DateTime.now());
		MapFloor floor = new MapFloor();
		MapWall wall = new MapWall();
		wall.setBuilding(building);
		wall.setFloor(floor);
		// The wall is saved by its own DAO before the building exists, so the building save works
		// on an already stored wall.
		on(new MapFloorWallDao(context)).save(wall);
		floor.getWalls().add(wall);
		MapRoof roof = new MapRoof();
		roof.getPoints().add(new MapRoofPoint());
		floor.getRoofs().add(roof);
		building.getFloors().add(floor);
		MapDevice device = new MapDevice();
		device.setName("AP 1");
		device.setAntenna("omni");
		device.setFloor(floor);
		building.getDevices().add(device);

		on(new MapBuildingDao(context)).save(building);

		// No building has the id after the saved one, so loading it gives null.
		assertNull(on(new MapBuildingDao(context)).loadBuilding(building.getId() + 1));
		MapBuilding stored = on(new MapBuildingDao(context)).loadBuilding(building.getId());
		assertEquals(1, stored.getFloors().size());
		assertEquals(1, stored.getDevices().size());
		MapFloor storedFloor = on(new MapFloorDao(context)).loadFloor(stored.getFloors().get(0).getId());
		// The loaded device's floor carries the id that the new floor got when the building was
		// saved.
		assertEquals(storedFloor.getId(), stored.getDevices().get(0).getFloor().getId());
		assertEquals(1, storedFloor.getWalls().size());
		assertEquals(1, storedFloor.getRoofs().size());
		assertEquals(1, on(new MapFloorRoofDao(context)).loadRoof(storedFloor.getRoofs().get(0).getId())
				.getPoints().size());
	}

	@Test
	public void savingAnAccessPointInsertsItsNewClientWithItsMetric() {
		AccessPoint accessPoint = new AccessPoint();
		accessPoint.setMac("00:11:22:33:44:55");
		accessPoint.setHostName("ap1");
		accessPoint.setSecurity("WPA2");
		accessPoint.setSsid("office");
		Client client = new Client();
		client.setMac("66:77:88:99:aa:bb");
		client.setHostName("laptop");
		Metric metric = new Metric();
		metric.setName("rssi");
		client.setMetrics(new ArrayList<>(Arrays.asList(metric)));
		accessPoint.getConnected().add(client);

		on(new AccessPointDao(context)).save(accessPoint);

		// The client row is found by the link column holding the id the access point got on save.
		assertEquals(1, count("client", "AccessPoint_connected_internal_id", accessPoint.getId()));
		assertEquals(1, on(new AccessPointConnectedDao(context)).loadClient(client.getId()).getMetrics().size());
	}

	@Test
	public void newChildrenSavedTwiceUnderTheirParentAreStoredOnce() {
		MapRoofPointDao points = on(new MapRoofPointDao(context));
		MapRoofPoint point = new MapRoofPoint();
		// Parent id 3 is used throughout, and no row with that id is inserted in any parent table
		// here.
		points.saveWithParent(point, 3);
		point.setX(2);
		// After x changes, the second save updates the existing row: one row, with x read back as
		// 2.
		points.saveWithParent(point, 3);
		assertEquals(1, count("roofpoint", "MapRoof_roofPoints_internal_id", 3));
		assertEquals(2, points.loadRoofPoint(point.getId()).getX(), 0);

		MapFloorRoofDao roofs = on(new MapFloorRoofDao(context));
		MapRoof roof = new MapRoof();
		roofs.saveWithParent(roof, 3);
		roofs.saveWithParent(roof, 3);
		assertEquals(1, count("roof", "MapFloor_roofs_internal_id", 3));

		MapDeviceDao devices = on(new MapDeviceDao(context));
		MapDevice device = new MapDevice();
		device.setName("AP 1");
		device.setAntenna("omni");
		device.setFloor(new MapFloor());
		devices.saveWithParent(device, 3);
		devices.saveWithParent(device, 3);
		assertEquals(1, count("device", "MapBuilding_devices_internal_id", 3));

		AccessPointMetricDao metrics = on(new AccessPointMetricDao(context));
		Metric metric = new Metric();
		metric.setName("rssi");
		// Client metrics and access point metrics share the metric table and differ only in their
		// link column, so each kind is counted separately.
		metrics.saveClientMetric(metric, 3);
		metrics.saveClientMetric(metric, 3);
		assertEquals(1, count("metric", "Client_metrics_internal_id", 3));
		Metric apMetric = new Metric();
		apMetric.setName("rssi");
		metrics.saveAccessPointMetric(apMetric, 3);
		metrics.saveAccessPointMetric(apMetric, 3);
		assertEquals(1, count("metric", "AccessPoint_metrics_internal_id", 3));
	}

	@Test
	public void aSelectionWithOrStaysWithinTheParent() {
		AccessPointMetricDao metrics = on(new AccessPointMetricDao(context));
		for (int accessPoint = 1; accessPoint <= 2; accessPoint++) {
			Metric metric = new Metric();
			metric.setName("rssi");
			// One metric named rssi is stored under access point 1 and one under access point 2.
			metrics.insertAccessPointMetric(metric, accessPoint);
		}

		// Both rows match the OR by name, so the count of 1 shows the OR is kept together under
		// the filter for access point 1.
		Cursor cursor = metrics.queryByAccessPoint(1, MetricValues.columns, "name = ? OR name = ?",
				new String[] {"rssi", "noise"}, null);
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	@Test
	public void timeFractionsAreReadAsMilliseconds() {
		// The fraction is read as milliseconds from its first three digits, padded with zeros: .5
		// gives 500, .12 gives 120 and .1234 gives 123.
		assertEquals(500, DateTimeParser.parseDateTimeFromText("2020-03-07T10:20:30.5Z").getMillisOfSecond());
		assertEquals(120, DateTimeParser.parseDateTimeFromText("2020-03-07T10:20:30.12Z").getMillisOfSecond());
		assertEquals(123, DateTimeParser.parseDateTimeFromText("2020-03-07T10:20:30.1234Z").getMillisOfSecond());
	}

	@Test
	public void aSingleLevelPlanStoresItsOneSlabType() {
		PointView view = new PointView(context, null);
		HashMap<Integer, Material> slabs = new HashMap<>();
		slabs.put(0, Material.WOODEN_SLAB);
		// Level 0 gets the wooden slab, so the one stored floor must carry its code.
		view.setSlabTypes(slabs);

		MapBuilding building = BuildingHelper.saveBuildingFromView(context, null, view);

		assertEquals(Material.WOODEN_SLAB.getCode(),
				new BuildingProviderUtil(context).getFloors(building).get(0).getMaterialType());
	}
}
