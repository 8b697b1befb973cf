package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Registry of RoofPoint entries, one shared instance per process.
 */
public final class MapRoofPointRegistry extends BaseRegistry<MapRoofPoint> {

    private static MapRoofPointRegistry instance;

    private MapRoofPointRegistry(Context context) {
        super(context);
    }

    /**
     * Gets a current instance of MapRoofPointRegistry, if there is no instance, creates and return a new one.
     * @param context The Context on which a awaiting Activity or Service runs on.
     * @return MapRoofPointRegistry.
     */
    public static MapRoofPointRegistry getInstance(Context context) {
        // Unsynchronized lazy creation; the first context passed is kept and later ones are
        // ignored.
        if (instance == null) {
            instance = new MapRoofPointRegistry(context);
        }
        return instance;
    }

    /**
     * Parses a {@code java.util.Map} to a {@code RoofPoint} object.
     *
     * @param data {@code java.util.Map} contains data.
     * @return {@code RoofPoint} with assigned data.
     */
    protected MapRoofPoint parseMap(Map<?, ?> data) {
        return parseMapInto(data, new MapRoofPoint());
    }

    protected MapRoofPoint parseMapInto(Map<?, ?> data, MapRoofPoint target) {
        // "id" is stored as the point index; x and y are read as doubles through the base helpers.
        target.setId(getInt(data, "id"));
        target.setX(getDouble(data, "x"));
        target.setY(getDouble(data, "y"));
        return target;
    }

    /**
     * Performs {@code MapDataStore} to save all elements in the BaseRegistry.
     * @param store The {@code MapDataStore} used to save elements.
     */
    @Override
    public void accept(MapDataStore store) {
        // Saves every point and keeps the returned reference; the transaction is closed after the
        // loop.
        for(MapRoofPoint r : entries.values()) {
            r.setId(store.saveObject(r));
        }

        store.endTransaction();
    }

    /**
     * Returns the registered element that has the same id parameter.
     *
     * @param id The String target.
     * @return An element which has the same id value, or null if no match element was found.
     */
    protected MapRoofPoint findById(String id) {
        // Returns null both for a missing key and for a key mapped to null.
        if (entries.containsKey(id)) {
            return entries.get(id);
        }
        return null;
    }

    @Override
    protected MapRoofPoint findByKey(String key) {
        return findById(key);
    }

    @Override
    protected MapRoofPoint createFromMap(Map data) {
        return parseMap(data);
    }

    @Override
    public String getTypeName() {
        return "MapRoofPoint";
    }
}
