package unnamed;

import android.content.Context;

import java.util.Map;

public final class ClientRegistry extends BaseRegistry<Segment> {
    private static ClientRegistry instance;

    @Override
    protected Segment findByKey(String key) {
        return findClient(key);
    }

    @Override
    protected Segment createFromMap(Map<?, ?> data) {
        return parseClient(data);
    }

    public static ClientRegistry getInstance(Context appContext) {
        if (instance == null) {
            instance = new ClientRegistry(appContext);
        }

        return instance;
    }

    private ClientRegistry(Context appContext) {
        super(appContext);
    }

    protected Segment parseClient(Map<?, ?> source) {
        Segment result = new Segment();
        return fillClient(source, result);
    }

    /**
     * Map key "id" goes to order, and "x", "y", "z" go to weight, distance and duration. Nested
     * "metrics" are parsed through MetricRegistry.
     */
    protected Segment fillClient(Map<?, ?> source, Segment result) {
        result.setOrder(getInt(source, "id"));
        result.setName(getValue(source, "mac", String.class));
        result.setCode(getValue(source, "hostName", String.class));
        result.setWeight(getDouble(source, "x"));
        result.setDistance(getDouble(source, "y"));
        result.setDuration(getDouble(source, "z"));
        result.setSeats(getInt(source, "bandValue"));
        result.setPassengers(getInt(source, "technologyValue"));
        result.setLuggage(getInt(source, "channel"));
        result.setPoints(getReferenceList(source, "metrics", MetricRegistry.getInstance(context)));

        return result;
    }

    /**
     * Replaces each item's order with the saved id, or 0 on failure, then commits or rolls back
     * the whole batch in one step.
     */
    @Override
    public void accept(MapDataStore saver) {
        for (Segment item : entries.values()) {
            item.setOrder(saver.saveObject(item));
        }
        saver.endTransaction();
    }

    protected Segment findClient(String key) {
        return entries.containsKey(key) ? entries.get(key) : null;
    }

    @Override
    public String getTypeName() {
        return "Client";
    }

}
