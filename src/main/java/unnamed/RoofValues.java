/*
 * Holds the column lists, value conversion and cursor reading for MapRoof, where conversions and
 * row reads delegate to RoofTable.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Maps a roof outline to and from rows of the roof table; only the id is stored, plus
 * the owning floor key.
 */
public abstract class RoofValues {

    public static final String[] columns = new String[]{
            "MapFloor_roofs_internal_id",
            "id",
    };

    public static final String[] qualifiedColumns = new String[]{
            "roof.MapFloor_roofs_internal_id",
            "roof.id",
    };

    /**
     * Writes the floor key as a string next to the id, so floor 5 gives "5".
     */
    public static ContentValues toContentValuesForRoof(MapRoof item, int _mapFloorId) {
        final ContentValues values = RoofTable.toContentValues(item);
        values.put("MapFloor_roofs_internal_id", String.valueOf(_mapFloorId));
        return values;
    }

    public static ContentValues toContentValues(MapRoof item) {

        final ContentValues values = new ContentValues();
        values.put("id", String.valueOf(item.getId()));

        return values;
    }

    public static MapRoof fromCursor(final Cursor cursor) {

        final MapRoof item = new MapRoof();
        RoofTable.fillFromCursor(cursor, item);

        return item;
    }

    public static void fillFromCursor(final Cursor cursor, final MapRoof item) {

        if (cursor.getCount() != 0) {

            int columnIndex;

            columnIndex = cursor.getColumnIndex("id");
            if (columnIndex > -1) {
                item.setId(cursor.getInt(columnIndex));
            }

        }
    }

    /**
     * Builds one MapRoof per row through RoofTable.fromCursor, starting at the first row; an empty
     * cursor yields an empty list. The cursor is left open and positioned past the last row, so
     * closing it is the caller's job.
     */
    public static ArrayList<MapRoof> fromCursorList(final Cursor cursor) {

        final ArrayList<MapRoof> items = new ArrayList<>(cursor.getCount());

        // if cursor is not empty
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                items.add(RoofTable.fromCursor(cursor));
            } while (cursor.moveToNext());
        }

        return items;
    }

}
