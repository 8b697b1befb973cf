/*
 * Seeds a new database with DataSeeder from nested maps and reads the result back through the
 * provider helpers. The test checks the building's name and creation time, its one floor and
 * device, and the two walls linked to that floor. record() builds each map from alternating keys
 * and values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSeederTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Map<String, Object> record(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		// Even positions are keys cast to String, and each is followed by its value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static Map<String, Object> wall(int id, int x) {
		// The building "7" and floor "1", given as text, refer to the record ids 7 and 1 below;
		// each wall runs from (x, 0) to (x, 4).
		return record("id", id, "wallType", 1, "materialType", 2, "building", "7", "floor", "1",
				"x0", x, "y0", 0, "x1", x, "y1", 4);
	}

	@Test
	public void seedingStoresTheBuildingTreeReadableThroughTheProvider() {
		// A new database: its creation seeds the (empty) default data.
		SQLiteDatabase db = new MapBuildingDao(context).openDatabase();

		// Floors and devices are nested in the building record; a wall needs its building row, so
		// wall records name their building and floor and join that floor's walls.
		Map<String, Object> floor = record("id", 1, "level", 0, "thickness", 0.2, "height", 3.0, "materialType", 4);
		Map<String, Object> device = record("id", 1, "name", "AP 1", "floor", "1", "x", 2.5, "y", 1.0, "z", 2.0,
				"band", 1, "channel", 6, "antenna", "omni", "pire", 20.0);
		Map<String, Object> building = record("id", 7, "name", "Seeded", "offsetX", 1.5, "offsetY", 0.5,
				"dateCreated", "2020-01-02T03:04:05.000Z", "floors", Arrays.asList(floor), "devices", Arrays.asList(device));
		// A LinkedHashMap keeps MapBuilding ahead of MapWall, the order the comment above needs.
		Map<String, List<Map<String, Object>>> data = new LinkedHashMap<>();
		data.put("MapBuilding", Arrays.asList(building));
		data.put("MapWall", Arrays.asList(wall(1, 0), wall(2, 10)));

		DataSeeder seeder = new DataSeeder(context);
		// prepare() is called before seed().
		seeder.prepare();
		seeder.seed(db, data);

		BuildingProviderUtil buildings = new BuildingProviderUtil(context);
		ArrayList<MapBuilding> all = buildings.getAll();
		assertEquals(1, all.size());
		// The listed building is refreshed before its floors and devices are checked.
		MapBuilding stored = buildings.refresh(all.get(0));
		assertEquals("Seeded", stored.getName());
		// The dateCreated text is read as a UTC time, compared by milliseconds.
		assertEquals(new DateTime(2020, 1, 2, 3, 4, 5, DateTimeZone.UTC).getMillis(), stored.getDateCreated().getMillis());
		assertEquals(1, stored.getFloors().size());
		assertEquals(3.0, stored.getFloors().get(0).getHeight(), 0);
		assertEquals(1, stored.getDevices().size());
		assertEquals("AP 1", stored.getDevices().get(0).getName());
		// The device's floor "1" resolves to the stored floor's id.
		assertEquals(stored.getFloors().get(0).getId(), stored.getDevices().get(0).getFloor().getId());

		ArrayList<MapWall> walls = new WallProviderUtil(context).getWallsByFloor(stored.getFloors().get(0));
		assertEquals(2, walls.size());
		assertEquals(10, walls.get(1).getX0(), 0);
		// The second wall's building link is the stored building.
		assertEquals(stored.getId(), walls.get(1).getBuilding().getId());
		db.close();
	}
}
