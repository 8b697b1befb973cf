package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The database, the content provider and the *ProviderUtil helpers, through ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();

	private List<String> readColumn(String sql) {
		// A second read-only connection on the same "database.sqlite" file; it returns column 0 of
		// each row as text and is closed before returning.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("database.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		List<String> values = new ArrayList<>();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			values.add(c.getString(0));
		}
		c.close();
		db.close();
		return values;
	}

	private static MapWall wall(MapBuilding building, double x) {
		MapWall wall = new MapWall();
		wall.setBuilding(building);
		// Each wall runs upright from (x, 0) to (x, 5).
		wall.setWallType(1);
		wall.setMaterialType(2);
		wall.setX0(x);
		wall.setY0(0);
		wall.setX1(x);
		wall.setY1(5);
		return wall;
	}

	@Test
	public void newInstallCreatesEveryTable() {
		// The first query through the provider creates the database, which holds no buildings yet.
		Cursor c = resolver.query(BuildingHandlerBase.mapBuildingUri, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();

		// SQLite's own tables and android_metadata are left out, leaving nine tables sorted by
		// name.
		assertEquals(Arrays.asList("access_point", "building", "client", "device", "floor", "metric", "roof", "roofpoint", "wall"),
				readColumn("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' "
						+ "AND name != 'android_metadata' ORDER BY name"));
	}

	@Test
	public void savedBuildingIsListedReloadedWithItsFloorsWallsAndDevicesAndDeleted() {
		MapBuilding building = new MapBuilding();
		building.setName("Office");
		for (int level = 0; level < 2; level++) {
			MapFloor floor = new MapFloor();
			floor.setLevel(level);
			floor.setHeight(3.0);
			// The walls sit at x = 10·level and 10·level + 4, so level 0 has 0 and 4 and level 1
			// has 10 and 14.
			floor.getWalls().add(wall(building, 10 * level));
			floor.getWalls().add(wall(building, 10 * level + 4));
			building.getFloors().add(floor);
		}
		BuildingHelper.saveBuilding(context, building);
		BuildingPlan plan = new BuildingPlan("Office");
		plan.addDevice(new PlanDevice("AP 1", 2, 1, 2, new PlanLevel(Material.CONCRETE_SLAB, 1, 0.3, 3.0)).setAntenna("omni")
				.setBand(Band.Band_2400_WIFI).setStandard(RadioStandard.WiFi_802_11b).setChannel(6));
		// Applying the plan adds its one device to the stored building.
		BuildingHelper.applyPlanToBuilding(context, building, plan);
		BuildingProviderUtil buildings = new BuildingProviderUtil(context);
		FloorProviderUtil floors = new FloorProviderUtil(context);

		ArrayList<MapBuilding> all = buildings.getAll();
		assertEquals(1, all.size());
		assertEquals("Office", all.get(0).getName());

		MapBuilding reloaded = buildings.getById(all.get(0).getId());
		assertEquals(2, reloaded.getFloors().size());
		for (int level = 0; level < 2; level++) {
			MapFloor floor = floors.reload(reloaded.getFloors().get(level));
			assertEquals(level, floor.getLevel());
			assertEquals(2, floor.getWalls().size());
			// The second wall of each floor is read back at 10·level + 4, so walls keep their
			// order.
			assertEquals(10 * level + 4, floor.getWalls().get(1).getX0(), 0);
		}
		assertEquals(1, reloaded.getDevices().size());
		assertEquals("AP 1", reloaded.getDevices().get(0).getName());
		assertEquals(6, reloaded.getDevices().get(0).getChannel());

		// delete returns the number of buildings removed, here 1.
		assertEquals(1, buildings.delete(reloaded));
		assertEquals(0, buildings.getAll().size());
		assertNull(buildings.getById(reloaded.getId()));
	}

	@Test
	public void unknownUriFailsWithTheUriNotSupportedMessage() {
		Uri unknown = OptimismeProvider.buildContentUri("nothing");
		try {
			resolver.query(unknown, null, null, null, null);
			fail();
		} catch (IllegalArgumentException e) {
			// The message ends with the rejected URI itself.
			assertEquals("URI not supported: " + unknown, e.getMessage());
		}
	}

	@Test
	public void upgradeFromBeforeVersion7PrunesTheHigherFloors() {
		File file = context.getDatabasePath("database.sqlite");
		file.getParentFile().mkdirs();
		// Writes a version 6 file with a bare floor table holding levels 0 to 3 before the
		// provider first opens it.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE floor (id INTEGER PRIMARY KEY AUTOINCREMENT, level INT NOT NULL)");
		for (int level = 0; level < 4; level++) {
			old.execSQL("INSERT INTO floor (level) VALUES (?)", new Object[] {level});
		}
		// Records the floors the upgrade deletes; the later rebuild drops tables without deleting rows.
		old.execSQL("CREATE TABLE pruned (level INT)");
		// Copies the level of each deleted floor into pruned, so the upgrade's deletions can be
		// read afterwards.
		old.execSQL("CREATE TRIGGER floor_pruned AFTER DELETE ON floor BEGIN INSERT INTO pruned VALUES (old.level); END");
		old.setVersion(6);
		old.close();

		// This first query runs the upgrade; the floor table is empty afterwards.
		Cursor c = resolver.query(FloorHandlerBase.mapFloorUri, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();

		// Levels 2 and 3 were deleted, while levels 0 and 1 were kept until the rebuild.
		assertEquals(Arrays.asList("2", "3"), readColumn("SELECT level FROM pruned ORDER BY level"));
		// After the upgrade the database reports user_version 19.
		assertEquals(Arrays.asList("19"), readColumn("PRAGMA user_version"));
	}
}
