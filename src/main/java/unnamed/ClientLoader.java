package unnamed;

import android.content.Context;

import java.util.Map;

public final class ClientLoader extends BaseRegistry<Segment> {
    private static ClientLoader instance;

    @Override
    protected Segment getByKey(String key) {
        return findClient(key);
    }

    @Override
    protected Segment parseMap(Map<?, ?> river) {
        return parseClient(river);
    }

    public static ClientLoader getInstance(Context appContext) {
        if (instance == null) {
            instance = new ClientLoader(appContext);
        }

        return instance;
    }

    private ClientLoader(Context appContext) {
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
        result.setOrder(readInt(source, "id"));
        result.setName(readValue(source, "mac", String.class));
        result.setCode(readValue(source, "hostName", String.class));
        result.setWeight(readDouble(source, "x"));
        result.setDistance(readDouble(source, "y"));
        result.setDuration(readDouble(source, "z"));
        result.setSeats(readInt(source, "bandValue"));
        result.setPassengers(readInt(source, "technologyValue"));
        result.setLuggage(readInt(source, "channel"));
        result.setPoints(readList(source, "metrics", MetricRegistry.getInstance(context)));

        return result;
    }

    /**
     * Replaces each item's order with the saved id, or 0 on failure, then commits or rolls back
     * the whole batch in one step.
     */
    @Override
    public void saveAll(MapDataStore saver) {
        for (Segment item : items.values()) {
            item.setOrder(saver.saveObject(item));
        }
        saver.endTransaction();
    }

    protected Segment findClient(String key) {
        return items.containsKey(key) ? items.get(key) : null;
    }

    @Override
    public String getTableName() {
        return "Client";
    }

}
