package unnamed;

import android.content.Context;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the registries that turn seed records into entities and save them through a
 * {@link MapDataStore}. A record is a {@code Map} of column values and relations; it is kept
 * under its "id", in the order records were added. A relation value is either the key of an entry
 * of the related registry or a nested record, which is parsed and added to that registry.
 */
public abstract class BaseRegistry<T> {

    protected Context context;

    /**
     * A LinkedHashMap keeps insertion order. A repeated id replaces the value but keeps the
     * entry's first position.
     */
    protected Map<String, T> entries = new LinkedHashMap<>();

    protected BaseRegistry(Context context) {
        this.context = context;
    }

    /**
     * Parses a record and registers the entity under the record's "id".
     */
    public T add(Map<?, ?> data) {
        T item = createFromMap(data);
        // A record without "id" is stored under the text "null". A later record with the same id
        // replaces the earlier entity.
        entries.put(String.valueOf(data.get("id")), item);
        return item;
    }

    /**
     * Drops every entry.
     */
    public void clear() {
        entries.clear();
    }

    protected int getInt(Map<?, ?> data, String key) {
        Object value = data.get(key);
        // Any Number is accepted, and intValue truncates, so 2.9 becomes 2. A non-number throws
        // ClassCastException.
        return value == null ? 0 : ((Number) value).intValue();
    }

    protected double getDouble(Map<?, ?> data, String key) {
        Object value = data.get(key);
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    protected <V> V getValue(Map<?, ?> data, String key, Class<V> type) {
        // Class.cast passes null through and throws ClassCastException on any other type.
        return type.cast(data.get(key));
    }

    /**
     * Reads an ISO 8601 date-time text.
     */
    protected DateTime getDate(Map<?, ?> data, String key) {
        Object value = data.get(key);
        return value == null ? null : DateTimeParser.parseIsoDateTime(value.toString());
    }

    protected <R> R getReference(Map<?, ?> data, String key, BaseRegistry<R> registry) {
        return resolve(data.get(key), registry);
    }

    /**
     * Resolves a list of relation values; null when the key is absent.
     */
    protected <R> ArrayList<R> getReferenceList(Map<?, ?> data, String key, BaseRegistry<R> registry) {
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        ArrayList<R> result = new ArrayList<>();
        // A value that is not a Collection throws ClassCastException. Null elements stay in the
        // list as nulls.
        for (Object element : (Collection<?>) value) {
            result.add(resolve(element, registry));
        }
        return result;
    }

    private <R> R resolve(Object value, BaseRegistry<R> registry) {
        if (value == null) {
            return null;
        }
        // A nested map is parsed and added to the related registry, and the new entity is
        // returned.
        if (value instanceof Map) {
            return registry.add((Map<?, ?>) value);
        }
        // The lookup uses toString. A number 7 finds a record whose id was 7, but 7.0 would look
        // for "7.0".
        return registry.findByKey(value.toString());
    }

    /**
     * Saves every entry through the store.
     */
    public abstract void accept(MapDataStore store);

    protected abstract T findByKey(String key);

    protected abstract T createFromMap(Map<?, ?> data);

    /**
     * The record type this registry reads, as the seed data names it.
     */
    public abstract String getTypeName();
}
