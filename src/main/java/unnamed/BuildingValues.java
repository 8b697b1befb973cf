/*
 * Converts MapBuilding objects to ContentValues and back from Cursor rows of the building table.
 * toContentValues stores the id and offsets as text, the creation date as ISO text, and the
 * picture as either its text or an explicit NULL. populate reverses this for the current row and
 * parses the date with DateTimeParser.parseIsoDateTime. fromCursorList walks every row of a cursor
 * and builds one MapBuilding per row through BuildingTable.fromCursor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Maps MapBuilding objects to and from rows of the "building" table.
 */
public abstract class BuildingValues {

    private static final String TABLE_NAME = "building";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_OFFSET_X = "offsetX";
    private static final String COLUMN_OFFSET_Y = "offsetY";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DATE_CREATED = "dateCreated";
    private static final String COLUMN_PICTURE = "picture";

    public static final String[] columnNames = new String[] {
            COLUMN_ID,
            COLUMN_OFFSET_X,
            COLUMN_OFFSET_Y,
            COLUMN_NAME,
            COLUMN_DATE_CREATED,
            COLUMN_PICTURE
    };

    public static final String[] qualifiedColumnNames = new String[] {
            TABLE_NAME + "." + COLUMN_ID,
            TABLE_NAME + "." + COLUMN_OFFSET_X,
            TABLE_NAME + "." + COLUMN_OFFSET_Y,
            TABLE_NAME + "." + COLUMN_NAME,
            TABLE_NAME + "." + COLUMN_DATE_CREATED,
            TABLE_NAME + "." + COLUMN_PICTURE
    };

    /**
     * The name is left out when null, so an update with these values keeps whatever name the row
     * already has.
     */
    public static ContentValues toContentValues(final MapBuilding building)
    {
        final ContentValues v = new ContentValues();
        v.put(COLUMN_ID, String.valueOf(building.getId()));
        v.put(COLUMN_OFFSET_X, String.valueOf(building.getOffsetX()));
        v.put(COLUMN_OFFSET_Y, String.valueOf(building.getOffsetY()));

        if(building.getName()!=null)
            v.put(COLUMN_NAME, building.getName());

        // The creation date is written as ISO 8601 date-time text, for example
        // "2020-01-02T03:04:05.000Z" in UTC.
        if(building.getDateCreated()!=null)
            v.put(COLUMN_DATE_CREATED, building.getDateCreated().toString(ISODateTimeFormat.dateTime()));

        // Unlike the name, a null picture is put as an explicit NULL, so writing these values
        // clears a stored picture; populate in turn skips NULL pictures.
        if(building.getPicture()!=null)
            v.put(COLUMN_PICTURE, building.getPicture());
        else
            v.put(COLUMN_PICTURE, (String)null);

        return v;
    }

    public static MapBuilding fromCursor(Cursor cursor)
    {
        MapBuilding building = new MapBuilding();
        // Fills through BuildingTable.populate, not this class's populate.
        BuildingTable.populate(cursor, building);
        return building;
    }

    /**
     * Reads the current row into the given building, copying only columns the cursor has; an empty
     * cursor returns without reading.
     */
    public static void populate(Cursor cursor, MapBuilding building)
    {

        if(cursor.getCount() == 0)
            return;

        int index = cursor.getColumnIndex(COLUMN_ID);
        if (index > -1)
            building.setId(cursor.getInt(index));

        // Offsets come back as floats.
        index = cursor.getColumnIndex(COLUMN_OFFSET_X);
        if (index > -1)
            building.setOffsetX(cursor.getFloat(index));

        index = cursor.getColumnIndex(COLUMN_OFFSET_Y);
        if (index > -1)
            building.setOffsetY(cursor.getFloat(index));


        index = cursor.getColumnIndex(COLUMN_NAME);
        if (index > -1)
            building.setName(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_DATE_CREATED);
        if (index > -1)
        {
            final DateTime date = DateTimeParser.parseIsoDateTime(cursor.getString(index));
            // Text that fails to parse, or is absent, makes the creation date the current time instead
            // of leaving it null.
            if(date != null)
                building.setDateCreated(date);
            else
                building.setDateCreated(new DateTime());
        }


        index = cursor.getColumnIndex(COLUMN_PICTURE);
        // A NULL picture leaves the picture as it was rather than setting it to null.
        if (index > -1 && !cursor.isNull(index))
            building.setPicture(cursor.getString(index));

    }

    /**
     * Returns one MapBuilding per row in cursor order, so three rows give a list of three. The
     * list is sized to the row count. An empty cursor returns an empty list without being moved;
     * otherwise the cursor is left past its last row, and a caller reading it again must
     * reposition it.
     */
    public static ArrayList<MapBuilding> fromCursorList(final Cursor cursor) {
        final ArrayList<MapBuilding> buildings = new ArrayList<MapBuilding>(cursor.getCount());

        if (cursor.getCount() == 0) {
            return buildings;
        }

        // moveToFirst is needed because fromCursor reads whatever row is current, and the do-while
        // reads the first row before it calls moveToNext.
        cursor.moveToFirst();
        do
        {
            buildings.add(BuildingTable.fromCursor(cursor));
        }while (cursor.moveToNext());

        return buildings;
    }
}
