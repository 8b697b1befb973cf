/*
 * Maps MapRoofPoint objects, each an id with x and y coordinates, to rows of the roof point table
 * and back, with each row tied to a roof through an owner column.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class RoofPointValues {

    public static final String[] columns = new String[]{
            "MapRoof_roofPoints_internal_id",
            "id",
            "x",
            "y",
    };

    public static final String[] qualifiedColumns = new String[]{
            "roofpoint.MapRoof_roofPoints_internal_id",
            "roofpoint.id",
            "roofpoint.x",
            "roofpoint.y",
    };

    /**
     * Adds the roof id as a string to the values built by RoofPointTable, so roof 3 stores "3" in
     * the owner column.
     */
    public static ContentValues toContentValuesForRoof(MapRoofPoint item, int _mapRoofId) {
        final ContentValues values = RoofPointTable.toContentValues(item);
        values.put("MapRoof_roofPoints_internal_id", String.valueOf(_mapRoofId));
        return values;
    }

    public static ContentValues toContentValues(MapRoofPoint item) {

        final ContentValues values = new ContentValues();
        values.put("id", String.valueOf(item.getId()));
        values.put("x", String.valueOf(item.getX()));
        values.put("y", String.valueOf(item.getY()));

        return values;
    }

    public static MapRoofPoint fromCursor(final Cursor cursor) {

        final MapRoofPoint item = new MapRoofPoint();
        RoofPointTable.fillFromCursor(cursor, item);

        return item;
    }

    /**
     * Copies id, x and y from the current row when the cursor has rows; a missing column leaves
     * its field unchanged, and the owner column is not read.
     */
    public static void fillFromCursor(final Cursor cursor, final MapRoofPoint item) {

        if (cursor.getCount() != 0) {

            int columnIndex;

            columnIndex = cursor.getColumnIndex("id");
            if (columnIndex > -1) {
                item.setId(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("x");
            if (columnIndex > -1) {
                item.setX(cursor.getDouble(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("y");
            if (columnIndex > -1) {
                item.setY(cursor.getDouble(columnIndex));
            }

        }
    }
}
