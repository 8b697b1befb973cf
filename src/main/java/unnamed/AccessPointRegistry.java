package unnamed;

import android.content.Context;

import java.util.Map;

public final class AccessPointRegistry extends BaseRegistry<Trip> {
    private static AccessPointRegistry instance;

    @Override
    protected Trip findByKey(String key) {
        return findAccessPoint(key);
    }

    @Override
    protected Trip createFromMap(Map<?, ?> data) {
        return parseAccessPoint(data);
    }

    /**
     * Lazy singleton without locking. Two threads calling it at once could each build an instance.
     */
    public static AccessPointRegistry getInstance(Context appContext) {
        if (instance == null) {
            instance = new AccessPointRegistry(appContext);
        }

        return instance;
    }

    private AccessPointRegistry(Context appContext) {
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
        result.setStatus(getInt(source, "id"));
        result.setTitle(getValue(source, "mac", String.class));
        result.setOrigin(getValue(source, "hostName", String.class));
        result.setDestination(getValue(source, "security", String.class));
        result.setNotes(getValue(source, "ssid", String.class));
        result.setLatitude(getDouble(source, "x"));
        result.setLongitude(getDouble(source, "y"));
        result.setAltitude(getDouble(source, "z"));
        result.setStopTotal(getInt(source, "bandValue"));
        result.setDuration(getInt(source, "technologyValue"));
        result.setCapacity(getInt(source, "channel"));
        result.setPoints(getReferenceList(source, "metrics", MetricRegistry.getInstance(context)));
        result.setSegments(getReferenceList(source, "connected", ClientRegistry.getInstance(context)));

        return result;
    }

    /**
     * Every item joins one transaction that saveObject opens. Each item's status is replaced by
     * the id that save returns, which is 0 if the save failed.
     */
    @Override
    public void accept(MapDataStore saver) {
        for (Trip item : entries.values()) {
            item.setStatus(saver.saveObject(item));
        }
        saver.endTransaction();
    }

    protected Trip findAccessPoint(String key) {
        return entries.containsKey(key) ? entries.get(key) : null;
    }

    @Override
    public String getTypeName() {
        return "AccessPoint";
    }

}
