/*
 * Deletes every floor row whose level is above 1.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class FloorPruner {
    public static void deleteHigherFloors(SQLiteDatabase db) {
        db.execSQL("DELETE FROM floor WHERE level > 1");
    }
}
