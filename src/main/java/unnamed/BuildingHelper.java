/*
 * Converts between the stored building model (a MapBuilding with its MapFloor, MapWall and
 * MapDevice records) and the editing forms, a BuildingPlan and the wall segments of a PointView.
 * Saving goes through provider utilities built from the Context. Records without a positive id are
 * inserted and the others updated, and a floor is written before the walls that point at it.
 * Loading reverses the path: stored floors, walls and devices are read back, wall ends are scaled
 * by 80 into view points, and the building is turned into a plan. Floors are matched to levels by
 * list position throughout.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zentevia.optimisme.editor.view.PointView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class BuildingHelper {
    /**
     * Copies the plan's devices onto the stored building's devices by position, so stored
     * device i always mirrors plan device i. Does nothing when either argument is null.
     */
    public static void applyPlanToBuilding(Context context, MapBuilding building, BuildingPlan plan) {
        if (building != null && plan != null) {
            BuildingProviderUtil buildingProviderUtil = new BuildingProviderUtil(context);
            DeviceProviderUtil deviceProviderUtil = new DeviceProviderUtil(context);
            // Work continues on whatever refresh returns, not on the caller's reference.
            building = buildingProviderUtil.refresh(building);
            // Grows or shrinks the stored device list to the plan's device count; trimmed
            // ones are deleted from storage before leaving the list.
            if (building.getDevices().size() < plan.getDevices().size()) {
                // With 2 stored and 5 planned devices, for example, this appends 3 new MapDevices,
                // which the copy loop then inserts.
                for (int i = building.getDevices().size(); i < plan.getDevices().size(); i++) {
                    building.getDevices().add(new MapDevice());
                }
            } else {
                // Walks backwards so removing index i never shifts the devices still to be visited.
                for (int i = building.getDevices().size() - 1; i > plan.getDevices().size() - 1; i--) {
                    // The record is deleted from storage before it leaves the list. With 5 stored
                    // and 2 planned devices, indices 4, 3 and 2 are removed.
                    deviceProviderUtil.delete(building.getDevices().get(i));
                    building.getDevices().remove(i);
                }
            }

            // Floors are reloaded from storage because each plan device's level is looked up in
            // this list, and the copied devices are pointed at these floor objects.
            building.setFloors(buildingProviderUtil.getFloors(building));
            // After the resize above the counts are equal, so this branch only runs if the sizes
            // diverged; then every stored device is deleted and the next loop finds an empty list.
            if (plan.getDevices().size() < building.getDevices().size()) {
                for (MapDevice device : building.getDevices()) {
                    deviceProviderUtil.delete(device);
                }
                building.setDevices(new ArrayList<>());
            }

            // Each plan field is copied onto the device at the same index. Band and standard are
            // stored as their index, and the plan's EIRP goes into the pire field.
            for (int i = 0; i < plan.getDevices().size(); i++) {
                PlanDevice planDevice = plan.getDevices().get(i);
                MapDevice device = building.getDevices().get(i);
                // The device's floor level is used as an index into the floors, so it must
                // lie in 0..floors-1 or this throws.
                MapFloor floor = building.getFloors().get(planDevice.getFloor().getLevel());
                device.setAntenna(planDevice.getAntenna());
                device.setAzimuth(planDevice.getAzimuth());
                device.setBand(planDevice.getBand().getIndex());
                device.setChannel(planDevice.getChannel());
                device.setDrawableId(planDevice.getDrawableId());
                device.setElevation(planDevice.getElevation());
                device.setFloor(floor);
                device.setGain(planDevice.getGain());
                device.setName(planDevice.getName());
                device.setPire(planDevice.getEirp());
                device.setTechnology(planDevice.getStandard().getIndex());
                device.setX(planDevice.getPositionX());
                device.setY(planDevice.getPositionY());
                device.setZ(planDevice.getPositionZ());
                device.setTemplateName(planDevice.getTemplateName());
                // A positive id means the device is already stored; zero or less means it is
                // new and gets inserted.
                if (device.getId() > 0) {
                    deviceProviderUtil.update(device);
                } else {
                    deviceProviderUtil.insert(device);
                }
            }

            // The building itself is updated once, after every device has been written.
            buildingProviderUtil.update(building);
        }
    }

    /**
     * Stores a building with all its floors and walls, stamping it with the current time first.
     * Each floor is inserted, then its walls are linked to it and inserted, and then the floor is
     * updated; the building is updated last. Unlike saveBuildingFromView, ids are not checked
     * here, so every record goes through insert.
     */
    public static MapBuilding saveBuilding(Context context, MapBuilding building) {
        BuildingProviderUtil buildingProviderUtil = new BuildingProviderUtil(context);
        WallProviderUtil wallProviderUtil = new WallProviderUtil(context);
        FloorProviderUtil floorProviderUtil = new FloorProviderUtil(context);

        building.setDateCreated(new DateTime());

        buildingProviderUtil.insert(building);

        for (MapFloor floor : building.getFloors()) {
            floorProviderUtil.insert(floor);
            for (MapWall wall : floor.getWalls()) {
                wall.setFloor(floor);
                wallProviderUtil.insert(wall);
            }

            floorProviderUtil.update(floor);
        }

        buildingProviderUtil.update(building);

        return building;
    }

    /**
     * Writes the walls drawn in the PointView into a building, creating one when null, and returns
     * it. Floors are resized to the view's level count and every stored wall on the kept floors is
     * deleted. The view's walls are then inserted level by level, so storage ends up holding the
     * walls the view shows.
     */
    public static MapBuilding saveBuildingFromView(Context context, MapBuilding building, PointView pointView) {
        BuildingProviderUtil buildingProviderUtil = new BuildingProviderUtil(context);
        WallProviderUtil wallProviderUtil = new WallProviderUtil(context);
        FloorProviderUtil floorProviderUtil = new FloorProviderUtil(context);

        // name only ever holds the building's own non-null name. A new building or a null name
        // therefore becomes "new_building", while an empty-string name is set back to itself.
        String name = null;
        if (building != null) {
            if (building.getName() != null) {
                name = building.getName();
            }
        } else {
            building = new MapBuilding();
        }

        if(StringUtils.isEmpty(building.getName())){
            if(name == null){
                building.setName("new_building");
            }else{
                building.setName(name);
            }
        }

        building.setOffsetX(pointView.getOffsetX());
        building.setOffsetY(pointView.getOffsetY());
        // The creation date is reset to now on every save, updates included.
        building.setDateCreated(new DateTime(DateTime.now()));


        // A positive id means the building is already stored; otherwise inserting it assigns
        // the id used for the name below.
        if (building.getId() > 0) {
            buildingProviderUtil.update(building);
        } else {
            buildingProviderUtil.insert(building);

            // Update Name after saving
            if(building.getName().equals("new_building")){
                // For example a building inserted with id 7 is renamed "building7".
                building.setName("building"+building.getId());
            }
        }

        //Update floors
        if (building.getFloors().size() < pointView.getLevelCount()) {
            // Stored floors are loaded and then padded up to the level count. For example, 1 floor
            // and 3 levels adds 2 new MapFloors, which the level loop below inserts.
            if(buildingProviderUtil.getFloors(building) != null) {
                building.setFloors(buildingProviderUtil.getFloors(building));
            }

            for (int i = building.getFloors().size(); i < pointView.getLevelCount(); i++) {
                building.getFloors().add(new MapFloor());
            }
        } else {
            // Extra floors are removed from the top level down: first their stored walls, then the
            // stored floor, then the list entry.
            for (int i = building.getFloors().size() - 1; i > pointView.getLevelCount() - 1; i--) {
                wallProviderUtil.deleteByFloor(building.getFloors().get(i));
                floorProviderUtil.delete(building.getFloors().get(i));
                building.getFloors().remove(i);
            }
        }

        //clearing walls
        for (MapFloor floor : building.getFloors()) {
            // Every stored wall of the kept floors is deleted, so the inserts below leave only the
            // view's walls in storage.
            wallProviderUtil.deleteByFloor(floor);
        }

        //put walls
        for (int level = 0; level < pointView.getLevelCount(); level++) {
            // After the resize the list has at least levelCount floors, so every index from 0 to
            // levelCount-1 exists.
            MapFloor floor = building.getFloors().get(level);
            // Every floor gets the same fixed height of 3.00 and thickness of 0.30, and its list
            // index as its level, whatever was stored before.
            floor.setHeight(3.00);
            floor.setLevel(level);
            floor.setThickness(0.30);

            // Slab materials are applied whenever the view holds a slab type.
            if (pointView.getSlabTypes().size() > 0 && pointView.getLevelCount() > 0) {
                // Takes the material of the slab entry whose key equals this level; a level
                // without an entry keeps its current material.
                for (Map.Entry<Integer, Material> type : pointView.getSlabTypes().entrySet()) {
                    if (type.getKey() == level) {
                        floor.setMaterialType(type.getValue().getCode());
                    }
                }
            }

            // A floor without a positive id is inserted before the walls that reference it are
            // written.
            if (floor.getId() > 0) {
                floorProviderUtil.update(floor);
            } else {
                floorProviderUtil.insert(floor);
            }

            for (WallSegment wall:pointView.getAllWalls().get(level)){
                MapWall mapWall = new MapWall();
                mapWall.setMaterialType(wall.getWallData().getMaterial().getCode());
                mapWall.setWallType(wall.getWallData().getType().getCode());
                // View coordinates are divided by 80 for storage, so a start at (160, 240) is
                // stored as (2.0, 3.0); buildPlanFromBuildingView multiplies by 80 to go back.
                mapWall.setX0(wall.getStartX() / 80f);
                mapWall.setY0(wall.getStartY() / 80f);
                mapWall.setX1(wall.getEndX() / 80f);
                mapWall.setY1(wall.getEndY() / 80f);
                floor.getWalls().add(mapWall);

                mapWall.setBuilding(building);
                mapWall.setFloor(floor);
                wallProviderUtil.insert(mapWall);
            }

            // The floor is updated again once its walls are written.
            floorProviderUtil.update(floor);
        }

        //save
        buildingProviderUtil.update(building);

        return building;
    }

    /**
     * Create a new plan from the building
     *
     * @return : a new builded plan
     */
    public static BuildingPlan buildPlanFromBuilding(Context context, MapBuilding building, int selectedLevel, boolean forPlan) {
        // With no PointView, no wall segments or points are built and nothing is loaded into a
        // view; only the plan is returned.
        return buildPlanFromBuildingView(context, building, null, selectedLevel, forPlan);
    }

    /**
     * Create a new plan from the building and load its levels into the pointview
     *
     * @return : a new planned plan
     */
    @SuppressLint("UseSparseArrays")
    public static BuildingPlan buildPlanFromBuildingView(Context context, MapBuilding building, PointView pointView, int selectedLevel, boolean forPlan) {
        WallProviderUtil wallProviderUtil = new WallProviderUtil(context);
        FloorProviderUtil floorProviderUtil = new FloorProviderUtil(context);
        BuildingProviderUtil buildingProviderUtil = new BuildingProviderUtil(context);

        Map<Integer, ArrayList<WallSegment>> walls = new HashMap<>();
        Map<Integer, ArrayList<PlanPoint>> points = new HashMap<>();
        ArrayList<PlanPoint> toDeletePoints = new ArrayList<>();

        // An absent building becomes a default of one floor at level 0, 3.00 high and 0.30 thick,
        // with a concrete slab.
        if (building == null) {
            building = new MapBuilding();
            MapFloor floor = new MapFloor();
            floor.setHeight(3.00);
            floor.setThickness(0.30);
            floor.setLevel(0);
            floor.setMaterialType(Material.CONCRETE_SLAB.getCode());
            building.getFloors().add(floor);
        } else if (building.getId() > 0) {
            // A building with a positive id is reloaded from storage together with its floors and
            // devices.
            building = buildingProviderUtil.refresh(building);
            building.setFloors(buildingProviderUtil.getFloors(building));
            building.setDevices(buildingProviderUtil.getDevices(building));
        }

        // With forPlan, every floor index gets empty wall and point lists; otherwise only
        // selectedLevel gets them, so the view receives lists for that level alone.
        if (forPlan) {
            for (int i = 0; i < building.getFloors().size(); i++) {
                points.put(i, new ArrayList<>());
                walls.put(i, new ArrayList<>());
            }
        } else {
            points.put(selectedLevel, new ArrayList<>());
            walls.put(selectedLevel, new ArrayList<>());
        }

        for (MapDevice device : building.getDevices()) {
            // Only floors with a positive id are reloaded; a device with a null or unsaved floor
            // keeps the floor it has.
            if (device.getFloor() != null && device.getFloor().getId() > 0) {
                device.setFloor(floorProviderUtil.reload(device.getFloor()));
            }
        }

        if (building.getId() > 0) {
            if (forPlan) {
                for (int level = 0; level < building.getFloors().size(); level++) {
                    // knownPoints is created per level, so points are shared only between walls on
                    // the same floor.
                    HashMap<Double, HashMap<Double, PlanPoint>> knownPoints = new HashMap<>();
                    MapFloor floor = building.getFloors().get(level);
                    ArrayList<MapWall> mapWalls = floor.getWalls();
                    if (floor.getId() > 0) {
                        mapWalls = wallProviderUtil.getWallsByFloor(floor);
                        floor.setWalls(mapWalls);
                    }
                    if (pointView != null) {
                        for (MapWall mapWall : mapWalls) {
                            // Stored coordinates are scaled back by 80, and walls sharing an end
                            // point get the same PlanPoint object, listed once.
                            PlanPoint p1 = getOrCreatePoint(knownPoints, mapWall.getX0() * 80.0, mapWall.getY0() * 80.0);
                            if (!points.get(level).contains(p1)) points.get(level).add(p1);
                            PlanPoint p2 = getOrCreatePoint(knownPoints, mapWall.getX1() * 80.0, mapWall.getY1() * 80.0);
                            if (!points.get(level).contains(p2)) points.get(level).add(p2);

                            WallSegment wall = new WallSegment(p1, p2);
                            wall.getWallData().setMaterial(Material.fromCode(mapWall.getMaterialType()));
                            wall.getWallData().setType(WallType.fromCode(mapWall.getWallType()));
                            walls.get(level).add(wall);
                        }
                    }
                }
            } else {
                // Without forPlan no segments are built; each stored floor's wall list is just
                // replaced with its stored walls before the plan is built.
                for (MapFloor floor : building.getFloors()) {
                    ArrayList<MapWall> mapWalls = floor.getWalls();
                    if (floor.getId() > 0) {
                        mapWalls.clear();
                        floor.setWalls(wallProviderUtil.getWallsByFloor(floor));
                    }
                }
            }

            if (pointView != null) {
                // The view is loaded only for buildings with a positive id; a new or default
                // building returns its plan without touching the view.
                pointView.loadPlan(building.getOffsetX(), building.getOffsetY(), building.getFloors().size(), walls, points);
            }
        }

        // The plan is built from the building as it stands after the reloads above, whether or not
        // a view was given.
        return building.buildPlan();
    }

    /**
     * Get the point at the given coordinates, or create and store it
     *
     * @param knownPoints : array of previous points
     * @param x    : x coord
     * @param y    : y coord
     * @return PlanPoint : the planPoint
     */
    private static PlanPoint getOrCreatePoint(HashMap<Double, HashMap<Double, PlanPoint>> knownPoints, double x, double y) {
        // Points are looked up by exact coordinates in an x-then-y map. Two walls meeting at
        // (160.0, 80.0) share one PlanPoint, while 160.0 and 160.0001 give two separate points.
        HashMap<Double, PlanPoint> pointsAtX = knownPoints.get(x);
        if (pointsAtX == null) {
            pointsAtX = new HashMap<>();
            knownPoints.put(x, pointsAtX);
        }
        PlanPoint point = pointsAtX.get(y);
        if (point == null) {
            point = new PlanPoint((float) x, (float) y);
            pointsAtX.put(y, point);
        }
        return point;
    }

    /**
     * Create a new building from a plan
     */
    public static MapBuilding createBuildingFromPlan(Context context, BuildingPlan plan, MapBuilding building) {
        // A null building is assembled in memory from the plan, with no provider call in this
        // branch. A given building is instead reloaded by its id, and the plan is not read.
        if (building == null) {
            building = new MapBuilding();
            building.setName(plan.getName());
            building.setPlan(plan);
            // A building made from a plan starts with fixed view offsets of 5 and 10.
            building.setOffsetX(5F);
            building.setOffsetY(10F);

            for (PlanLevel floor : plan.getLevels()) {

                MapFloor mapFloor = new MapFloor();
                mapFloor.setHeight(floor.getHeight());
                mapFloor.setLevel(floor.getLevel());
                mapFloor.setThickness(floor.getThickness());
                mapFloor.setMaterialType(floor.getMaterial().getCode());

                // Plan wall ends 1 and 2 map to stored ends 0 and 1 unchanged; the walls are
                // linked to the building but given no floor.
                for (PlanWall wall : floor.getSegmentItems()) {
                    MapWall mapWall = new MapWall();
                    mapWall.setBuilding(building);
                    mapWall.setMaterialType(wall.getMaterial().getCode());
                    mapWall.setWallType(wall.getType().getCode());
                    // Plan coordinates are metres, stored as they are (as saveBuildingFromView does).
                    mapWall.setX0(wall.getX1());
                    mapWall.setX1(wall.getX2());
                    mapWall.setY0(wall.getY1());
                    mapWall.setY1(wall.getY2());
                    mapFloor.getWalls().add(mapWall);
                }

                // Floors are appended in plan level order, and the device loop below finds a
                // device's floor by its level used as an index into this list.
                building.getFloors().add(mapFloor);
            }

            for (PlanDevice planDevice : plan.getDevices()) {
                MapDevice device = new MapDevice();
                device.setAntenna(planDevice.getAntenna());
                device.setAzimuth(planDevice.getAzimuth());
                device.setBand(planDevice.getBand().getIndex());
                device.setChannel(planDevice.getChannel());
                device.setDrawableId(planDevice.getDrawableId());
                device.setElevation(planDevice.getElevation());
                // The device level indexes the floors list built above, so it must match a wall's
                // position in the plan.
                final MapFloor floor = building.getFloors().get(planDevice.getFloor().getLevel());
                device.setFloor(floor);
                device.setGain(planDevice.getGain());
                device.setName(planDevice.getName());
                device.setPire(planDevice.getEirp());
                device.setTechnology(planDevice.getStandard().getIndex());
                device.setX(planDevice.getPositionX());
                device.setY(planDevice.getPositionY());
                device.setZ(planDevice.getPositionZ());
                device.setTemplateName(planDevice.getTemplateName());
                building.getDevices().add(device);
            }
        } else {
            building = new BuildingProviderUtil(context).getById(building.getId());
        }
        return building;
    }
}
