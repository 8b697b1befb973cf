package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Registry of MapRoof entries, one shared instance per process.
 */
public final class MapRoofRegistry extends BaseRegistry<MapRoof> {

    private static MapRoofRegistry instance;

    private MapRoofRegistry(Context context) {
        super(context);
    }

    /**
     * Gets a current instance of MapRoofRegistry, if there is no instance, creates and return a new one.
     * @param context The Context on which a awaiting Activity or Service runs on.
     * @return MapRoofRegistry.
     */
    public static MapRoofRegistry getInstance(Context context) {
        // Unsynchronized lazy creation; the first context passed is kept.
        if (instance == null) {
            instance = new MapRoofRegistry(context);
        }
        return instance;
    }

    /**
     * Parses a {@code java.util.Map} to a {@code MapRoof} object.
     *
     * @param data {@code java.util.Map} contains data.
     * @return {@code MapRoof} with assigned data.
     */
    protected MapRoof parseMap(Map<?, ?> data) {
        return parseMapInto(data, new MapRoof());
    }

    protected MapRoof parseMapInto(Map<?, ?> data, MapRoof target) {
        target.setId(getInt(data, "id"));
        // Roof points resolve through MapRoofPointRegistry, so those points need to be registered
        // before roofs referring to them are parsed.
        target.setPoints(getReferenceList(data, "roofPoints", MapRoofPointRegistry.getInstance(context)));
        return target;
    }

    /**
     * Performs {@code MapDataStore} to save all elements in the BaseRegistry.
     * @param store The {@code MapDataStore} used to save elements.
     */
    @Override
    public void accept(MapDataStore store) {
        // Saves every roof, keeps each store reference, then ends the transaction once, even when
        // nothing was saved.
        for(MapRoof r : entries.values()) {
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
    protected MapRoof findById(String id) {
        if (entries.containsKey(id)) {
            return entries.get(id);
        }
        return null;
    }

    @Override
    protected MapRoof findByKey(String key) {
        return findById(key);
    }

    @Override
    protected MapRoof createFromMap(Map data) {
        return parseMap(data);
    }

    @Override
    public String getTypeName() {
        return "MapRoof";
    }
}
