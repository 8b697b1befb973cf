package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Registry of AccessPoint seed records. getInstance keeps one instance in a static field.
 */
public final class AccessPointRegistry extends BaseRegistry<AccessPoint> {
    private static AccessPointRegistry instance;

    @Override
    protected AccessPoint findByKey(String key) {
        return findAccessPoint(key);
    }

    @Override
    protected AccessPoint createFromMap(Map<?, ?> data) {
        return parseAccessPoint(data);
    }

    /**
     * Lazy singleton without locking. Two threads calling it at once could each build an instance.
     */
    public static AccessPointRegistry getInstance(Context appContext) {
        if (instance == null) {
            // Only the first caller's context is kept; contexts passed on later calls are ignored.
            instance = new AccessPointRegistry(appContext);
        }

        return instance;
    }

    private AccessPointRegistry(Context appContext) {
        super(appContext);
    }

    protected AccessPoint parseAccessPoint(Map<?, ?> source) {
        AccessPoint result = new AccessPoint();
        return fillAccessPoint(source, result);
    }

    /**
     * Each map key fills the AccessPoint field of the same name. Nested "metrics" and "connected"
     * lists are parsed by the registries of those types.
     */
    protected AccessPoint fillAccessPoint(Map<?, ?> source, AccessPoint result) {
        // A missing "id" gives 0. A value that is not a Number throws ClassCastException.
        result.setId(getInt(source, "id"));
        // A missing mac gives null. A non-String value throws ClassCastException.
        result.setMac(getValue(source, "mac", String.class));
        result.setHostName(getValue(source, "hostName", String.class));
        result.setSecurity(getValue(source, "security", String.class));
        result.setSsid(getValue(source, "ssid", String.class));
        result.setX(getDouble(source, "x"));
        result.setY(getDouble(source, "y"));
        result.setZ(getDouble(source, "z"));
        result.setBandValue(getInt(source, "bandValue"));
        result.setTechnologyValue(getInt(source, "technologyValue"));
        result.setChannel(getInt(source, "channel"));
        // A missing key leaves the list null. Nested records in the list are added to
        // MetricRegistry as they are parsed.
        result.setMetrics(getReferenceList(source, "metrics", MetricRegistry.getInstance(context)));
        result.setConnected(getReferenceList(source, "connected", ClientRegistry.getInstance(context)));

        return result;
    }

    /**
     * Every item joins one transaction that saveObject opens. Each item's id is replaced by
     * the id that save returns, which is 0 if the save failed.
     */
    @Override
    public void accept(MapDataStore saver) {
        // Items are saved in the order their records were added, since entries is a LinkedHashMap.
        for (AccessPoint item : entries.values()) {
            item.setId(saver.saveObject(item));
        }
        saver.endTransaction();
    }

    protected AccessPoint findAccessPoint(String key) {
        // An unknown key gives null, which relation lists then keep as a null element.
        return entries.containsKey(key) ? entries.get(key) : null;
    }

    @Override
    public String getTypeName() {
        return "AccessPoint";
    }

}
