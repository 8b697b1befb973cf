package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapBuildingTest {

	@Test
	public void buildingPassesAsMapBuildingExtraAndBuildsItsPlan() {
		MapBuilding building = new MapBuilding();
		building.setId(7);
		building.setName("House");
		for (int level = 0; level < 2; level++) {
			MapFloor floor = new MapFloor();
			floor.setLevel(level);
			floor.setMaterialType(Material.CONCRETE_SLAB.getCode());
			// Level n gets n + 1 doors, so level 1 has two, the second starting at x 1.
			for (int n = 0; n <= level; n++) {
				MapWall wall = new MapWall();
				wall.setBuilding(building);
				wall.setWallType(WallType.DOOR.getCode());
				wall.setMaterialType(Material.WOODEN_DOOR.getCode());
				wall.setX0(n);
				wall.setY0(1);
				wall.setX1(4);
				wall.setY1(1);
				floor.getWalls().add(wall);
			}
			building.getFloors().add(floor);
		}
		MapDevice device = new MapDevice();
		device.setName("MyApWifi");
		device.setBand(Band.Band_5000_WIFI.getIndex());
		device.setTechnology(RadioStandard.WiFi_802_11a.getIndex());
		device.setChannel(36);
		device.setX(2.5);
		// The device refers to a floor of this same building; after the round trip that reference
		// must still report level 1.
		device.setFloor(building.getFloors().get(1));
		building.getDevices().add(device);

		Parcel parcel = Parcel.obtain();
		// The building travels as an Intent extra named MapBuilding, written to a parcel and read
		// back.
		new Intent().putExtra("MapBuilding", (Parcelable) building).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		// Without this class loader the unparcelled extras cannot find the app's Parcelable
		// classes.
		received.setExtrasClassLoader(MapBuilding.class.getClassLoader());
		MapBuilding back = received.getParcelableExtra("MapBuilding");
		parcel.recycle();

		assertEquals(7, back.getId());
		assertEquals(2, back.getFloors().size());
		assertEquals(2, back.getFloors().get(1).getWalls().size());
		assertEquals(1, back.getFloors().get(1).getWalls().get(1).getX0(), 0);
		assertEquals("MyApWifi", back.getDevices().get(0).getName());
		assertEquals(1, back.getDevices().get(0).getFloor().getLevel());

		// The plan keeps floors as levels and walls as segment items in order, turning the stored
		// codes back into the same enum constants, which assertSame checks.
		BuildingPlan plan = back.buildPlan();
		assertEquals("House", plan.getName());
		assertEquals(2, plan.getLevels().size());
		PlanLevel upper = plan.getLevels().get(1);
		assertEquals(1, upper.getLevel());
		assertSame(Material.CONCRETE_SLAB, upper.getMaterial());
		assertEquals(2, upper.getSegmentItems().size());
		PlanWall door = upper.getSegmentItems().get(1);
		assertSame(WallType.DOOR, door.getType());
		assertSame(Material.WOODEN_DOOR, door.getMaterial());
		// The wall's x1 of 4 becomes the door's x2.
		assertEquals(4, door.getX2(), 0);
		PlanDevice ap = plan.getDevices().get(0);
		assertEquals(1, plan.getDevices().size());
		assertSame(Band.Band_5000_WIFI, ap.getBand());
		assertEquals(36, ap.getChannel());
		assertEquals(1, ap.getFloor().getLevel());
	}
}
