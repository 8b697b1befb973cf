package unnamed;

import android.content.Context;

import java.util.Map;

public final class AccessPointLoader extends BaseRegistry<Trip> {
    private static AccessPointLoader instance;

    @Override
    protected Trip getByKey(String key) {
        return findAccessPoint(key);
    }

    @Override
    protected Trip parseMap(Map<?, ?> river) {
        return parseAccessPoint(river);
    }

    /**
     * Lazy singleton without locking. Two threads calling it at once could each build an instance.
     */
    public static AccessPointLoader getInstance(Context appContext) {
        if (instance == null) {
            instance = new AccessPointLoader(appContext);
        }

        return instance;
    }

    private AccessPointLoader(Context appContext) {
        super(appContext);
    }

    protected Trip parseAccessPoint(Map<?, ?> source) {
        Trip result = new Trip();
        return fillAccessPoint(source, result);
    }

    /**
     * Map keys are stored in Trip fields whose names differ; for example "id" goes to status and
     * "ssid" to notes. Nested "metrics" and "connected" lists are parsed by the registries of
     * those types.
     */
    protected Trip fillAccessPoint(Map<?, ?> source, Trip result) {
        result.setStatus(readInt(source, "id"));
        result.setTitle(readValue(source, "mac", String.class));
        result.setOrigin(readValue(source, "hostName", String.class));
        result.setDestination(readValue(source, "security", String.class));
        result.setNotes(readValue(source, "ssid", String.class));
        result.setLatitude(readDouble(source, "x"));
        result.setLongitude(readDouble(source, "y"));
        result.setAltitude(readDouble(source, "z"));
        result.setStopTotal(readInt(source, "bandValue"));
        result.setDuration(readInt(source, "technologyValue"));
        result.setCapacity(readInt(source, "channel"));
        result.setPoints(readList(source, "metrics", MetricRegistry.getInstance(context)));
        result.setSegments(readList(source, "connected", ClientLoader.getInstance(context)));

        return result;
    }

    /**
     * Every item joins one transaction that saveObject opens. Each item's status is replaced by
     * the id that save returns, which is 0 if the save failed.
     */
    @Override
    public void saveAll(MapDataStore saver) {
        for (Trip item : items.values()) {
            item.setStatus(saver.saveObject(item));
        }
        saver.endTransaction();
    }

    protected Trip findAccessPoint(String key) {
        return items.containsKey(key) ? items.get(key) : null;
    }

    @Override
    public String getTableName() {
        return "AccessPoint";
    }

}
