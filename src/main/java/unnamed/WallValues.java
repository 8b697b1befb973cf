/*
 * Converts MapWall objects for the wall table. toContentValues writes a wall's fields with its
 * building and floor reduced to their ids, and fillFromCursor rebuilds a wall from one row,
 * creating id-only building and floor objects when the wall has none. fromCursor and
 * fromCursorList go through WallTable for each row, and any field whose column is absent from the
 * cursor is skipped.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Maps a MapWall to and from a row of the "wall" table, one column per field.
 */
public abstract class WallValues {

    public static final String[] columns = new String[]{
            "id",
            "wallType",
            "materialType",
            "building_id",
            "floor_id",
            "x0",
            "y0",
            "x1",
            "y1",
    };

    public static final String[] qualifiedColumns = new String[]{
            "wall.id",
            "wall.wallType",
            "wall.materialType",
            "wall.building_id",
            "wall.floor_id",
            "wall.x0",
            "wall.y0",
            "wall.x1",
            "wall.y1",
    };

    /**
     * Type codes and coordinates are stored as strings, while building_id and floor_id are put as
     * ints; a null building or floor leaves its key out of the values entirely.
     */
    public static ContentValues toContentValues(MapWall item) {
        final ContentValues values = new ContentValues();

        values.put("id", String.valueOf(item.getId()));
        values.put("wallType", String.valueOf(item.getWallType()));
        values.put("materialType", String.valueOf(item.getMaterialType()));

        if (item.getBuilding() != null) {
            values.put("building_id", item.getBuilding().getId());
        }

        if (item.getFloor() != null) {
            values.put("floor_id", item.getFloor().getId());
        }

        values.put("x0", String.valueOf(item.getX0()));
        values.put("y0", String.valueOf(item.getY0()));
        values.put("x1", String.valueOf(item.getX1()));
        values.put("y1", String.valueOf(item.getY1()));

        return values;
    }

    public static MapWall fromCursor(final Cursor cursor) {

        final MapWall item = new MapWall();
        WallTable.fillFromCursor(cursor, item);

        return item;
    }

    public static void fillFromCursor(final Cursor cursor, final MapWall item) {

        if (cursor.getCount() != 0) {

            int columnIndex;

            columnIndex = cursor.getColumnIndex("id");
            if (columnIndex > -1) {
                item.setId(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("wallType");
            if (columnIndex > -1) {
                item.setWallType(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("materialType");
            if (columnIndex > -1) {
                item.setMaterialType(cursor.getInt(columnIndex));
            }

            // A placeholder building is made only when the wall has none yet, and attached only
            // when the cursor has a building_id column; an existing building object is kept and
            // not overwritten from the row.
            if (item.getBuilding() == null) {
                final MapBuilding parItem = new MapBuilding();

                columnIndex = cursor.getColumnIndex("building_id");
                if (columnIndex > -1) {
                    parItem.setId(cursor.getInt(columnIndex));

                    item.setBuilding(parItem);
                }
            }

            // Same rule as for the building: the floor placeholder carries only its id.
            if (item.getFloor() == null) {
                final MapFloor parItem = new MapFloor();

                columnIndex = cursor.getColumnIndex("floor_id");
                if (columnIndex > -1) {
                    parItem.setId(cursor.getInt(columnIndex));

                    item.setFloor(parItem);
                }
            }
            columnIndex = cursor.getColumnIndex("x0");
            if (columnIndex > -1) {
                item.setX0(cursor.getDouble(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("y0");
            if (columnIndex > -1) {
                item.setY0(cursor.getDouble(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("x1");
            if (columnIndex > -1) {
                item.setX1(cursor.getDouble(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("y1");
            if (columnIndex > -1) {
                item.setY1(cursor.getDouble(columnIndex));
            }

        }
    }

    /**
     * Maps one wall per row from the first onward through WallTable.fromCursor; an empty cursor
     * gives an empty list, and the cursor is not closed here.
     */
    public static ArrayList<MapWall> fromCursorList(final Cursor cursor) {

        final ArrayList<MapWall> items = new ArrayList<>(cursor.getCount());

        // if cursor is not empty
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                items.add(WallTable.fromCursor(cursor));
            } while (cursor.moveToNext());
        }

        return items;
    }

}
