package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Registry of Metric entries, one shared instance per process.
 */
public final class MetricRegistry extends BaseRegistry<Metric> {

    private static MetricRegistry instance;

    private MetricRegistry(Context context) {
        super(context);
    }

    /**
     * Gets a current instance of MetricRegistry, if there is no instance, creates and return a new one.
     * @param context The Context on which a awaiting Activity or Service runs on.
     * @return MetricRegistry.
     */
    public static MetricRegistry getInstance(Context context) {
        // Unsynchronized lazy creation; the first context passed is kept for the life of the
        // instance.
        if (instance == null) {
            instance = new MetricRegistry(context);
        }
        return instance;
    }

    /**
     * Parses a {@code java.util.Map} to a {@code Metric} object.
     *
     * @param data {@code java.util.Map} contains data.
     * @return {@code Metric} with assigned data.
     */
    protected Metric parseMap(Map<?, ?> data) {
        return parseMapInto(data, new Metric());
    }

    protected Metric parseMapInto(Map<?, ?> data, Metric target) {
        // Reads id, name and value; a missing key yields whatever the base getters return for
        // absence.
        target.setMetricId(getInt(data, "id"));
        target.setName(getValue(data, "name", String.class));
        target.setValue(getDouble(data, "value"));
        return target;
    }

    /**
     * Performs {@code MapDataStore} to save all elements in the BaseRegistry.
     * @param store The {@code MapDataStore} used to save elements.
     */
    @Override
    public void accept(MapDataStore store) {
        // Saves every metric, keeps the returned reference, then closes the transaction once.
        for(Metric m : entries.values()) {
            m.setMetricId(store.saveObject(m));
        }

        store.endTransaction();
    }

    /**
     * Returns the registered element that has the same id parameter.
     *
     * @param id The String target.
     * @return An element which has the same id value, or null if no match element was found.
     */
    protected Metric findById(String id) {
        // Returns null both for an unknown id and for an id mapped to null.
        if (entries.containsKey(id)) {
            return entries.get(id);
        }
        return null;
    }

    @Override
    protected Metric findByKey(String key) {
        return findById(key);
    }

    @Override
    protected Metric createFromMap(Map data) {
        return parseMap(data);
    }

    @Override
    public String getTypeName() {
        return "Metric";
    }
}
