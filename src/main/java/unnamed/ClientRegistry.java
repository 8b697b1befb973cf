/*
 * Keeps one process-wide registry of Client objects, held in the inherited entries map. The
 * overridden findByKey and createFromMap route to findClient and parseClient; parseClient builds a
 * Client from a map and resolves its nested metrics through MetricRegistry. accept hands every
 * entry to a MapDataStore for saving, then ends its transaction.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public final class ClientRegistry extends BaseRegistry<Client> {
    private static ClientRegistry instance;

    @Override
    protected Client findByKey(String key) {
        return findClient(key);
    }

    @Override
    protected Client createFromMap(Map<?, ?> data) {
        return parseClient(data);
    }

    /**
     * Creates the single instance lazily; the Context from the first call is the one kept, and
     * later arguments are ignored.
     */
    public static ClientRegistry getInstance(Context appContext) {
        if (instance == null) {
            instance = new ClientRegistry(appContext);
        }

        return instance;
    }

    private ClientRegistry(Context appContext) {
        super(appContext);
    }

    protected Client parseClient(Map<?, ?> source) {
        Client result = new Client();
        return fillClient(source, result);
    }

    /**
     * Each map key fills the Client field of the same name. Nested
     * "metrics" are parsed through MetricRegistry.
     */
    protected Client fillClient(Map<?, ?> source, Client result) {
        result.setId(getInt(source, "id"));
        result.setMac(getValue(source, "mac", String.class));
        result.setHostName(getValue(source, "hostName", String.class));
        result.setX(getDouble(source, "x"));
        result.setY(getDouble(source, "y"));
        result.setZ(getDouble(source, "z"));
        result.setBandValue(getInt(source, "bandValue"));
        result.setTechnologyValue(getInt(source, "technologyValue"));
        result.setChannel(getInt(source, "channel"));
        result.setMetrics(getReferenceList(source, "metrics", MetricRegistry.getInstance(context)));

        return result;
    }

    /**
     * Replaces each item's id with the saved id, or 0 on failure, then commits or rolls back
     * the whole batch in one step.
     */
    @Override
    public void accept(MapDataStore saver) {
        for (Client item : entries.values()) {
            // The first saveObject call opens the store's transaction, and later calls join it.
            item.setId(saver.saveObject(item));
        }
        saver.endTransaction();
    }

    protected Client findClient(String key) {
        // Returns null when the key is absent.
        return entries.containsKey(key) ? entries.get(key) : null;
    }

    @Override
    public String getTypeName() {
        // Must equal the key under which MapDataStore registers the Client loader.
        return "Client";
    }

}
