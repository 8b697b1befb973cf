package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Registry of Wall entries, one shared instance per process.
 */
public final class MapWallRegistry extends BaseRegistry<MapWall> {

    private static MapWallRegistry instance;

    private MapWallRegistry(Context context) {
        super(context);
    }

    /**
     * Gets a current instance of MapWallRegistry, if there is no instance, creates and return a new one.
     * @param context The Context on which a awaiting Activity or Service runs on.
     * @return MapWallRegistry.
     */
    public static MapWallRegistry getInstance(Context context) {
        // Unsynchronized lazy creation; the first context passed is kept.
        if (instance == null) {
            instance = new MapWallRegistry(context);
        }
        return instance;
    }

    /**
     * Parses a {@code java.util.Map} to a {@code Wall} object.
     *
     * @param data {@code java.util.Map} contains data.
     * @return {@code Wall} with assigned data.
     */
    protected MapWall parseMap(Map<?, ?> data) {
        return parseMapInto(data, new MapWall());
    }

    protected MapWall parseMapInto(Map<?, ?> data, MapWall target) {
        target.setId(getInt(data, "id"));
        target.setWallType(getInt(data, "wallType"));
        target.setMaterialType(getInt(data, "materialType"));
        target.setBuilding(getReference(data, "building", MapBuildingRegistry.getInstance(context)));
        // Resolving the floor can trigger floor parsing, which itself attaches its own wall list.
        target.setFloor(getReference(data, "floor", MapFloorRegistry.getInstance(context)));

        // The wall appends itself to its floor's list, creating the list if needed. A wall that is
        // also named in the floor's "walls" list can therefore appear there twice.
        if (target.getFloor() != null) {
            if (target.getFloor().getWalls() == null) {
                target.getFloor().setWalls(new ArrayList<MapWall>());
            }

            target.getFloor().getWalls().add(target);
        }
        target.setX0(getDouble(data, "x0"));
        target.setY0(getDouble(data, "y0"));
        target.setX1(getDouble(data, "x1"));
        target.setY1(getDouble(data, "y1"));

        return target;
    }

    /**
     * Performs {@code MapDataStore} to save all elements in the BaseRegistry.
     * @param store The {@code MapDataStore} used to save elements.
     */
    @Override
    public void accept(MapDataStore store) {
        // Saves every wall, keeps the reference, then ends the transaction once.
        for(MapWall s : entries.values()) {
            s.setId(store.saveObject(s));
        }

        store.endTransaction();
    }

    /**
     * Returns the registered element that has the same id parameter.
     *
     * @param id The String target.
     * @return An element which has the same id value, or null if no match element was found.
     */
    protected MapWall findById(String id) {
        if (entries.containsKey(id)) {
            return entries.get(id);
        }
        return null;
    }

    @Override
    protected MapWall findByKey(String key) {
        return findById(key);
    }

    @Override
    protected MapWall createFromMap(Map data) {
        return parseMap(data);
    }

    @Override
    public String getTypeName() {
        return "MapWall";
    }
}
