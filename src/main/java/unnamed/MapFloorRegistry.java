package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Registry of Floor entries, one shared instance per process.
 */
public final class MapFloorRegistry extends BaseRegistry<MapFloor> {

    private static MapFloorRegistry instance;

    private MapFloorRegistry(Context context) {
        super(context);
    }

    /**
     * Gets a current instance of MapFloorRegistry, if there is no instance, creates and return a new one.
     * @param context The Context on which a awaiting Activity or Service runs on.
     * @return MapFloorRegistry.
     */
    public static MapFloorRegistry getInstance(Context context) {
        // Unsynchronized lazy creation; the first context passed is kept for the life of the
        // instance.
        if (instance == null) {
            instance = new MapFloorRegistry(context);
        }
        return instance;
    }

    /**
     * Parses a {@code java.util.Map} to a {@code Floor} object.
     *
     * @param data {@code java.util.Map} contains data.
     * @return {@code Floor} with assigned data.
     */
    protected MapFloor parseMap(Map<?, ?> data) {
        return parseMapInto(data, new MapFloor());
    }

    protected MapFloor parseMapInto(Map<?, ?> data, MapFloor target) {
        target.setId(getInt(data, "id"));
        target.setLevel(getInt(data, "level"));
        target.setThickness(getDouble(data, "thickness"));
        target.setHeight(getDouble(data, "height"));
        target.setMaterialType(getInt(data, "materialType"));
        // Walls are resolved through MapWallRegistry and each is pointed back at this floor, so
        // the wall-to-floor link holds in both directions.
        target.setWalls(getReferenceList(data, "walls", MapWallRegistry.getInstance(context)));

        // The reference list may be null when the "walls" key is absent, so the back-link loop is
        // skipped.
        if (target.getWalls() != null) {
            for (MapWall w: target.getWalls()) {
                w.setFloor(target);
            }
        }

        // Roofs are resolved through MapRoofRegistry after the walls; the order has no effect
        // between them.
        target.setRoofs(getReferenceList(data, "roofs", MapRoofRegistry.getInstance(context)));
        return target;
    }

    /**
     * Performs {@code MapDataStore} to save all elements in the BaseRegistry.
     * @param store The {@code MapDataStore} used to save elements.
     */
    @Override
    public void accept(MapDataStore store) {
        // Saves every floor, stores the returned reference, then closes the transaction once.
        for(MapFloor f : entries.values()) {
            f.setId(store.saveObject(f));
        }

        store.endTransaction();
    }

    /**
     * Returns the registered element that has the same id parameter.
     *
     * @param id The String target.
     * @return An element which has the same id value, or null if no match element was found.
     */
    protected MapFloor findById(String id) {
        if (entries.containsKey(id)) {
            return entries.get(id);
        }
        return null;
    }

    @Override
    protected MapFloor findByKey(String key) {
        return findById(key);
    }

    @Override
    protected MapFloor createFromMap(Map data) {
        return parseMap(data);
    }

    @Override
    public String getTypeName() {
        return "MapFloor";
    }
}
