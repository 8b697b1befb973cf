package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Registry of Device entries, one shared instance per process, built from maps keyed by the source
 * field names.
 */
public final class MapDeviceRegistry extends BaseRegistry<MapDevice> {

    private static MapDeviceRegistry instance;

    private MapDeviceRegistry(Context context) {
        super(context);
    }

    /**
     * Gets a current instance of MapDeviceRegistry, if there is no instance, creates and return a new one.
     * @param context The Context on which a awaiting Activity or Service runs on.
     * @return MapDeviceRegistry.
     */
    public static MapDeviceRegistry getInstance(Context context) {
        // Lazy creation without locking: two threads arriving here together can each build an
        // instance. The context of the first call is the one kept; later contexts are ignored.
        if (instance == null) {
            instance = new MapDeviceRegistry(context);
        }
        return instance;
    }

    /**
     * Parses a {@code java.util.Map} to a {@code Device} object.
     *
     * @param data {@code java.util.Map} contains data.
     * @return {@code Device} with assigned data.
     */
    protected MapDevice parseMap(Map<?, ?> data) {
        return parseMapInto(data, new MapDevice());
    }

    protected MapDevice parseMapInto(Map<?, ?> data, MapDevice target) {
        target.setId(getInt(data, "id"));
        target.setName(getValue(data, "name", String.class));
        target.setTemplateName(getValue(data, "templateName", String.class));
        target.setX(getDouble(data, "x"));
        target.setY(getDouble(data, "y"));
        target.setZ(getDouble(data, "z"));
        // The floor is resolved through MapFloorRegistry, so its entries need to be registered
        // before a device referring to them is parsed.
        target.setFloor(getReference(data, "floor", MapFloorRegistry.getInstance(context)));
        target.setAzimuth(getDouble(data, "azimuth"));
        target.setElevation(getDouble(data, "elevation"));
        target.setPire(getDouble(data, "pire"));
        target.setBand(getInt(data, "band"));
        target.setTechnology(getInt(data, "technology"));
        target.setChannel(getInt(data, "channel"));
        target.setGain(getDouble(data, "gain"));
        target.setAntenna(getValue(data, "antenna", String.class));
        target.setDrawableId(getInt(data, "drawableId"));
        return target;
    }

    /**
     * Performs {@code MapDataStore} to save all elements in the BaseRegistry.
     * @param store The {@code MapDataStore} used to save elements.
     */
    @Override
    public void accept(MapDataStore store) {
        // Each saved object keeps the reference the store returns; the transaction ends only after
        // every entry is saved, including when the map is empty.
        for(MapDevice d : entries.values()) {
            d.setId(store.saveObject(d));
        }

        store.endTransaction();
    }

    /**
     * Returns the registered element that has the same id parameter.
     *
     * @param id The String target.
     * @return An element which has the same id value, or null if no match element was found.
     */
    protected MapDevice findById(String id) {
        // Returns null both for an unknown id and for an id mapped to null.
        if (entries.containsKey(id)) {
            return entries.get(id);
        }
        return null;
    }

    @Override
    protected MapDevice findByKey(String key) {
        return findById(key);
    }

    @Override
    protected MapDevice createFromMap(Map data) {
        return parseMap(data);
    }

    @Override
    public String getTypeName() {
        return "MapDevice";
    }
}
