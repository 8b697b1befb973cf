/*
 * Opens the app's SQLite database, either from a copy bundled in the app assets or by building the
 * schema in code. The constructor stores the database name and file path in static fields, and
 * records whether an asset with that name can be opened. prepareDatabase copies that asset to the
 * path once, when no database opens there yet. onCreate builds the tables and seeds defaults only
 * when no such asset exists. EntityDao calls prepareDatabase from its constructor, before any
 * database is opened.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabaseHelper extends SQLiteOpenHelper {
    public static boolean isSeeded = false;
    /**
     * These three fields are static, so every new helper overwrites them and the most recently
     * constructed instance decides the name, path and asset flag for all of them.
     */
    private static String databasePath;
    private static String databaseName;

    private static boolean hasAssetDatabase;

    protected Context context;

    public AssetDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
        this.context = context;
        this.databaseName = databaseName;
        this.databasePath = context.getDatabasePath(databaseName).getAbsolutePath();
        // Opening the asset only tests whether a file with the database's name is bundled; an
        // IOException means there is none.
        try {
            this.context.getAssets().open(this.databaseName);
            AssetDatabaseHelper.hasAssetDatabase = true;
        } catch (IOException e) {
            AssetDatabaseHelper.hasAssetDatabase = false;
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("DatabaseHelper", "Create database..");

        // When an asset database exists, onCreate creates nothing, because the tables come from
        // the copied file.
        if (!AssetDatabaseHelper.hasAssetDatabase) {
            // Metadata creation
            db.execSQL(MapFloorDao.createTableSql());
            db.execSQL(MapBuildingDao.createTableSql());
            db.execSQL(MapDeviceDao.createTableSql());
            db.execSQL(MapRoofPointDao.createTableSql());
            db.execSQL(AccessPointDao.createTableSql());
            db.execSQL(MapFloorRoofDao.createTableSql());
            db.execSQL(AccessPointMetricDao.createTableSql());
            db.execSQL(AccessPointConnectedDao.createTableSql());
            db.execSQL(MapFloorWallDao.createTableSql());
            db.execSQL("PRAGMA foreign_keys = ON;");

            // Default rows are written only while the seeded flag is still false.
            if (!DatabaseHelper.isSeeded) {
                populateDefaults(db);
            }

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs: the schema is not changed between versions here.
        Log.i("DatabaseHelper", "Update database..");
    }

    /**
     * DataSeeder.prepare runs before seed, and the seeded rows go into the database that is being
     * created.
     */
    private void populateDefaults(SQLiteDatabase db) {
        DataSeeder dataSeeder = new DataSeeder(context);
        dataSeeder.prepare();
        dataSeeder.seed(db, DataSeeder.defaultData);
    }

    /**
     * Copies the bundled database from the assets, if one is available
     * and the database is not installed yet.
     */
    public void prepareDatabase() throws IOException {
        // Does nothing without a bundled asset; with one, the copy happens only when no database
        // can be opened at the path.
        if (AssetDatabaseHelper.hasAssetDatabase) {
            boolean dbExist = this.databaseExists();
            if (!dbExist) {
                // Opening the database first creates its file at the path; because an asset
                // exists, onCreate adds no tables, and the copy then overwrites that file.
                this.getReadableDatabase();
                try {
                    this.copyFromAssets();
                } catch (IOException e) {
                    // Copy failures surface as an Error rather than as the declared IOException.
                    throw new Error("Error copying database");
                }
            }
        }
    }


    /**
     * Returns true only if a database file at the path opens read-only; an SQLiteException counts
     * as absent, and a database that does open is closed again.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDb = null;
        try {
            // databasePath already ends with the database file name
            String myPath = AssetDatabaseHelper.databasePath;
            checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            //database does't exist yet.
        }

        if (checkDb != null) {
            checkDb.close();
        }
        return checkDb != null;
    }

    /**
     * Streams the asset into the database path in 1024-byte chunks, replacing any file already
     * there, until read returns 0 or -1.
     */
    private void copyFromAssets() throws IOException {
        InputStream input = context.getAssets().open(AssetDatabaseHelper.databaseName);
        String outFileName = AssetDatabaseHelper.databasePath;
        OutputStream output = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length = input.read(buffer);
        while (length > 0) {
            output.write(buffer, 0, length);
            length = input.read(buffer);
        }
        output.flush();
        output.close();
        input.close();
    }
}
