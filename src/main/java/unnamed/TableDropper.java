/*
 * Drops each of the app's nine tables by name, using IF EXISTS so that a table that is not there
 * is skipped instead of raising an error.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class TableDropper {
    public static void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS access_point");
        db.execSQL("DROP TABLE IF EXISTS building");
        db.execSQL("DROP TABLE IF EXISTS client");
        db.execSQL("DROP TABLE IF EXISTS device");
        db.execSQL("DROP TABLE IF EXISTS floor");
        db.execSQL("DROP TABLE IF EXISTS metric");
        db.execSQL("DROP TABLE IF EXISTS roof");
        db.execSQL("DROP TABLE IF EXISTS roofpoint");
        db.execSQL("DROP TABLE IF EXISTS wall");
    }
}
