package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchOptWallsTest {
	private static MapDevice wall(double x1, double y1, double x2, double y2) {
		final MapDevice wall = new MapDevice();
		wall.setStatus(Material.PLASTER.getThickness());
		wall.setType(WallType.WALL.getCode());
		wall.setX(x1); wall.setY(y1); wall.setZ(x2); wall.setHeading(y2);
		return wall;
	}
	@Test
	public void run() {
		org.robolectric.shadows.ShadowLog.stream = System.out; android.content.Context app = RuntimeEnvironment.getApplication();
		final Journey building = new Journey();
		building.setCurrency("Office");
		final Stop floor = new Stop();
		floor.setKind(Material.CONCRETE_SLAB.getThickness());
		floor.getArrivals().add(wall(0, 0, 10, 0));
		floor.getArrivals().add(wall(10, 0, 10, 10));
		building.getStops().add(floor);
		BuildingHelper.saveBuilding(app, building);
		System.out.println("SCRATCH version " + building.getVersion() + " floor seq " + floor.getSequence());
		android.database.Cursor c = app.getContentResolver().query(WallHandler.wallUri, null, null, null, null);
		System.out.println("SCRATCH rows " + (c == null ? -1 : c.getCount()));
		if (c != null) { while (c.moveToNext()) { StringBuilder b = new StringBuilder(); for (int i = 0; i < c.getColumnCount(); i++) b.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' '); System.out.println("SCRATCH " + b); } }
		for (MapDevice w : floor.getArrivals()) System.out.println("SCRATCH wall id " + w.getDeviceId());
		Journey r = new BuildingProviderUtil(app).refresh(building);
		System.out.println("SCRATCH floors " + new BuildingProviderUtil(app).getFloors(r).size());
		for (Stop s : new BuildingProviderUtil(app).getFloors(r)) System.out.println("SCRATCH floor " + s.getSequence() + " walls " + new WallProviderUtil(app).getWallsByFloor(s).size());
		DxfModel plan = BuildingHelper.buildPlanFromBuilding(app, building, 0, false);
		for (PlanLevel l : plan.getWalls()) System.out.println("SCRATCH level " + l.getLevel() + " segs " + l.getSegmentItems().size());
	}
}
