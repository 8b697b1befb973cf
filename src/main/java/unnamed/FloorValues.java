/*
 * Converts MapFloor objects to ContentValues and back from Cursor rows of the floor table, with an
 * optional link to the owning building row. toContentValues writes every field as text with no
 * null checks. toContentValuesWithLink starts from FloorTable.toContentValues and adds the link.
 * fromCursor and fromCursorList build floors from rows through FloorTable. populate reads only the
 * cursor's current row and skips columns the cursor lacks.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Maps MapFloor objects to and from rows of the "floor" table, optionally linked to a building row.
 */
public abstract class FloorValues {

    private static final String TABLE_NAME = "floor";

    /**
     * Holds the owning building's id; toContentValuesWithLink writes it and populate never reads
     * it.
     */
    private static final String COLUMN_LINK = "MapBuilding_floors_internal_id";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_LEVEL = "level";
    private static final String COLUMN_THICKNESS = "thickness";
    private static final String COLUMN_HEIGHT = "height";
    private static final String COLUMN_MATERIAL_TYPE = "materialType";

    public static final String[] columnNames = new String[] {
            COLUMN_LINK,
            COLUMN_ID,
            COLUMN_LEVEL,
            COLUMN_THICKNESS,
            COLUMN_HEIGHT,
            COLUMN_MATERIAL_TYPE
    };

    public static final String[] qualifiedColumnNames = new String[] {
            TABLE_NAME + "." + COLUMN_LINK,
            TABLE_NAME + "." + COLUMN_ID,
            TABLE_NAME + "." + COLUMN_LEVEL,
            TABLE_NAME + "." + COLUMN_THICKNESS,
            TABLE_NAME + "." + COLUMN_HEIGHT,
            TABLE_NAME + "." + COLUMN_MATERIAL_TYPE
    };

    /**
     * A buildingID of 2 adds the link value "2" to the floor's own values.
     */
    public static ContentValues toContentValuesWithLink(final MapFloor floor, final int buildingID)
    {
        // Base values come from FloorTable.toContentValues before the building link is
        // added as text.
        final ContentValues v = FloorTable.toContentValues(floor);
        v.put(COLUMN_LINK, String.valueOf(buildingID));

        return v;
    }

    /**
     * All five fields always go in through String.valueOf, so no column is ever left out.
     */
    public static ContentValues toContentValues(final MapFloor floor)
    {
        final ContentValues v = new ContentValues();
        v.put(COLUMN_ID, String.valueOf(floor.getId()));
        v.put(COLUMN_LEVEL, String.valueOf(floor.getLevel()));
        v.put(COLUMN_THICKNESS, String.valueOf(floor.getThickness()));
        v.put(COLUMN_HEIGHT, String.valueOf(floor.getHeight()));
        v.put(COLUMN_MATERIAL_TYPE, String.valueOf(floor.getMaterialType()));

        return v;
    }

    public static MapFloor fromCursor(Cursor cursor)
    {
        MapFloor floor = new MapFloor();
        // Fills through FloorTable.populate, not this class's populate.
        FloorTable.populate(cursor, floor);
        return floor;
    }

    /**
     * An empty cursor returns at once; otherwise missing columns leave their fields unchanged.
     */
    public static void populate(Cursor cursor, MapFloor floor)
    {
        if(cursor.getCount() == 0)
            return;

        int index = cursor.getColumnIndex(COLUMN_ID);
        if (index > -1)
            floor.setId(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_LEVEL);
        if (index > -1)
            floor.setLevel(cursor.getInt(index));

        // Thickness and height are read as doubles, and level and material type as ints.
        index = cursor.getColumnIndex(COLUMN_THICKNESS);
        if (index > -1)
            floor.setThickness(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_HEIGHT);
        if (index > -1)
            floor.setHeight(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_MATERIAL_TYPE);
        if (index > -1)
            floor.setMaterialType(cursor.getInt(index));
    }

    /**
     * Returns one MapFloor per row in cursor order and an empty list for an empty cursor; a
     * non-empty cursor is left past its last row.
     */
    public static ArrayList<MapFloor> fromCursorList(final Cursor cursor) {
        final ArrayList<MapFloor> floors = new ArrayList<MapFloor>(cursor.getCount());

        if (cursor.getCount() == 0) {
            return floors;
        }

        cursor.moveToFirst();
        do
        {
            floors.add(FloorTable.fromCursor(cursor));
        }while (cursor.moveToNext());

        return floors;
    }
}
