package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills a new database with seed records through the registries and a {@link MapDataStore}.
 */
public class DataSeeder {

    /**
     * Records seeded into every new database, listed under their registry's type name. No records
     * are bundled.
     */
    public static final Map<String, List<Map<String, Object>>> defaultData = new LinkedHashMap<>();

    protected Context context;

    /**
     * This list is filled only by prepare. While it is empty, seed parses and saves nothing.
     */
    protected List<BaseRegistry<?>> registries = new ArrayList<>();

    public DataSeeder(Context context) {
        this.context = context;
    }

    /**
     * Empties the registries and lists them in saving order: a record is saved before the parent
     * whose save links it, so the parent's save finds the child's row and updates it rather than
     * inserting it a second time. Walls come after buildings, since a wall stores its building's
     * row id, which the building gets when it is saved.
     */
    public void prepare() {
        // Clearing first lets prepare run more than once without listing a registry twice.
        registries.clear();
        registries.add(MapRoofPointRegistry.getInstance(context));
        registries.add(MapRoofRegistry.getInstance(context));
        registries.add(MapDeviceRegistry.getInstance(context));
        registries.add(MapFloorRegistry.getInstance(context));
        registries.add(MapBuildingRegistry.getInstance(context));
        registries.add(MapWallRegistry.getInstance(context));
        registries.add(MetricRegistry.getInstance(context));
        registries.add(ClientRegistry.getInstance(context));
        registries.add(AccessPointRegistry.getInstance(context));
        // Each registry comes from getInstance and is emptied here, so seed starts without entries
        // from earlier use.
        for (BaseRegistry<?> registry : registries) {
            registry.clear();
        }
    }

    /**
     * Parses the records in the order given, nested records into their own registries, then lets
     * every registry save its entries.
     */
    public void seed(SQLiteDatabase db, Map<String, List<Map<String, Object>>> data) {
        // Types are read in the map's iteration order, which for defaultData, a LinkedHashMap, is
        // insertion order. A type name that no registry reports is skipped without error.
        // Registries sharing a name would each receive the records.
        for (Map.Entry<String, List<Map<String, Object>>> type : data.entrySet()) {
            for (BaseRegistry<?> registry : registries) {
                if (registry.getTypeName().equals(type.getKey())) {
                    for (Map<String, Object> record : type.getValue()) {
                        registry.add(record);
                    }
                }
            }
        }
        // Each registry gets its own MapDataStore over the same db, in the list order set by
        // prepare.
        for (BaseRegistry<?> registry : registries) {
            registry.accept(new MapDataStore(context, db));
        }
    }
}
