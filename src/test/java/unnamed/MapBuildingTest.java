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
			floor.setZoneId(level);
			floor.setKind(Material.CONCRETE_SLAB.getCode());
			for (int n = 0; n <= level; n++) {
				MapWall wall = new MapWall();
				wall.setBuilding(building);
				wall.setType(WallType.DOOR.getCode());
				wall.setStatus(Material.WOODEN_DOOR.getCode());
				wall.setX(n);
				wall.setY(1);
				wall.setZ(4);
				wall.setHeading(1);
				floor.getArrivals().add(wall);
			}
			building.getFloors().add(floor);
		}
		MapDevice device = new MapDevice();
		device.setLineName("MyApWifi");
		device.setMode(Band.Band_5000_WIFI.getIndex());
		device.setVehicleType(RadioStandard.WiFi_802_11a.getIndex());
		device.setRouteType(36);
		device.setLatitude(2.5);
		device.setStop(building.getFloors().get(1));
		building.getDevices().add(device);

		Parcel parcel = Parcel.obtain();
		new Intent().putExtra("MapBuilding", (Parcelable) building).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		received.setExtrasClassLoader(MapBuilding.class.getClassLoader());
		MapBuilding back = received.getParcelableExtra("MapBuilding");
		parcel.recycle();

		assertEquals(7, back.getId());
		assertEquals(2, back.getFloors().size());
		assertEquals(2, back.getFloors().get(1).getArrivals().size());
		assertEquals(1, back.getFloors().get(1).getArrivals().get(1).getX(), 0);
		assertEquals("MyApWifi", back.getDevices().get(0).getLineName());
		assertEquals(1, back.getDevices().get(0).getStop().getZoneId());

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
		assertEquals(4, door.getX2(), 0);
		PlanDevice ap = plan.getDevices().get(0);
		assertEquals(1, plan.getDevices().size());
		assertSame(Band.Band_5000_WIFI, ap.getBand());
		assertEquals(36, ap.getChannel());
		assertEquals(1, ap.getFloor().getLevel());
	}
}
