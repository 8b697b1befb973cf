/*
 * Saves model objects to one SQLite database through per-type DAOs, grouping a batch of saves into
 * a single transaction. saveObject opens the transaction on its first call, picks the DAO by the
 * item's simple class name and records any failure. endTransaction then commits only if every save
 * in the batch succeeded; otherwise it ends the transaction so SQLite rolls the batch back.
 * Callers must call endTransaction after their saves.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class MapDataStore {
    /**
     * Keyed by the simple class name of the items being saved; for example, a Client object goes
     * to the DAO under "Client".
     */
    protected Map<String, EntityDao<?>> loaders;

    protected SQLiteDatabase database;

    protected boolean transactionOk = true;

    protected boolean inTransaction = false;

    public MapDataStore(Context context, SQLiteDatabase db) {
        this.loaders = new HashMap<String, EntityDao<?>>();
        this.database = db;

        this.loaders.put("MapFloor", new MapFloorDao(context));
        this.loaders.get("MapFloor").setDatabase(database);
        this.loaders.put("MapDevice", new MapDeviceDao(context));
        this.loaders.get("MapDevice").setDatabase(database);
        this.loaders.put("MapBuilding", new MapBuildingDao(context));
        this.loaders.get("MapBuilding").setDatabase(database);
        this.loaders.put("MapRoofPoint", new MapRoofPointDao(context));
        this.loaders.get("MapRoofPoint").setDatabase(database);
        this.loaders.put("AccessPoint", new AccessPointDao(context));
        this.loaders.get("AccessPoint").setDatabase(database);
        this.loaders.put("MapRoof", new MapFloorRoofDao(context));
        this.loaders.get("MapRoof").setDatabase(database);
        this.loaders.put("Metric", new AccessPointMetricDao(context));
        this.loaders.get("Metric").setDatabase(database);
        this.loaders.put("Client", new AccessPointConnectedDao(context));
        this.loaders.get("Client").setDatabase(database);
        this.loaders.put("MapWall", new MapFloorWallDao(context));
        this.loaders.get("MapWall").setDatabase(database);
    }

    // Saves the item with the loader registered under its simple class name.
    public int saveObject(Object item) {
        beginTransaction();

        int result = 0;

        try {
            @SuppressWarnings("unchecked")
            EntityDao<Object> loader = (EntityDao<Object>) getLoaderFor(item);
            // A type with no loader gives null here, so the call throws and is caught: the result
            // stays 0 and the batch is marked failed. The long id is narrowed to int.
            result = (int) loader.save(item);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            transactionOk = false;
        }

        return result;
    }
    
    public void endTransaction() {
        // Does nothing when no save has opened a transaction.
        if (inTransaction) {
            if (transactionOk) {
                database.setTransactionSuccessful();
            }
            // Ending without setTransactionSuccessful makes SQLite roll back every save since
            // beginTransaction.
            database.endTransaction();
            inTransaction = false;
        }
    }

    public EntityDao<?> getLoader(String name) {
        return loaders.get(name);
    }

    private EntityDao<?> getLoaderFor(Object item) {
        String name = item.getClass().getSimpleName();
        return getLoader(name);
    }

    private void beginTransaction() {
        if (!inTransaction) {
            database.beginTransaction();
            transactionOk = true;
            inTransaction = true;
        }
    }
    
}
