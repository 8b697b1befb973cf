package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps AccessPoint objects to and from rows of the "access_point" table; column names do not match the
 * AccessPoint getters they are paired with, so the pairing below is the only record of which field lands
 * in which column.
 */
public abstract class AccessPointTable {

    private static final String TABLE_NAME = "access_point";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_MAC = "mac";
    private static final String COLUMN_HOST_NAME = "hostName";
    private static final String COLUMN_SECURITY = "security";
    private static final String COLUMN_SSID = "ssid";
    private static final String COLUMN_X = "x";
    private static final String COLUMN_Y = "y";
    private static final String COLUMN_Z = "z";
    private static final String COLUMN_BAND = "bandValue";
    private static final String COLUMN_TECHNOLOGY = "technologyValue";
    private static final String COLUMN_CHANNEL = "channel";

    public static final String[] columnNames = new String[] {
            COLUMN_ID,
            COLUMN_MAC,
            COLUMN_HOST_NAME,
            COLUMN_SECURITY,
            COLUMN_SSID,
            COLUMN_X,
            COLUMN_Y,
            COLUMN_Z,
            COLUMN_BAND,
            COLUMN_TECHNOLOGY,
            COLUMN_CHANNEL
    };

    /**
     * Same order as columnNames, each prefixed with the table name so the columns stay unambiguous
     * when another table with the same column names is joined in a query.
     */
    public static final String[] qualifiedColumnNames = new String[] {
            TABLE_NAME + "." + COLUMN_ID,
            TABLE_NAME + "." + COLUMN_MAC,
            TABLE_NAME + "." + COLUMN_HOST_NAME,
            TABLE_NAME + "." + COLUMN_SECURITY,
            TABLE_NAME + "." + COLUMN_SSID,
            TABLE_NAME + "." + COLUMN_X,
            TABLE_NAME + "." + COLUMN_Y,
            TABLE_NAME + "." + COLUMN_Z,
            TABLE_NAME + "." + COLUMN_BAND,
            TABLE_NAME + "." + COLUMN_TECHNOLOGY,
            TABLE_NAME + "." + COLUMN_CHANNEL
    };

    public static ContentValues toContentValues(final AccessPoint accessPoint)
    {
        final ContentValues v = new ContentValues();

        // Numbers are stored as their String.valueOf text; populate reads them back with getInt or
        // getDouble.
        v.put(COLUMN_ID, String.valueOf(accessPoint.getStatus()));

        // A null title leaves the column out of the values entirely rather than writing SQL NULL.
        if(accessPoint.getTitle()!=null)
            v.put(COLUMN_MAC, accessPoint.getTitle());

        if(accessPoint.getOrigin()!=null)
            v.put(COLUMN_HOST_NAME, accessPoint.getOrigin());

        if(accessPoint.getDestination()!=null)
            v.put(COLUMN_SECURITY, accessPoint.getDestination());

        if(accessPoint.getNotes()!=null)
            v.put(COLUMN_SSID, accessPoint.getNotes());

        v.put(COLUMN_X, String.valueOf(accessPoint.getLatitude()));
        v.put(COLUMN_Y, String.valueOf(accessPoint.getLongitude()));
        v.put(COLUMN_Z, String.valueOf(accessPoint.getAltitude()));
        // getStops is written here but populate reads this column into setStopTotal, not a setter
        // named after getStops.
        v.put(COLUMN_BAND, String.valueOf(accessPoint.getStops()));
        v.put(COLUMN_TECHNOLOGY, String.valueOf(accessPoint.getDuration()));
        v.put(COLUMN_CHANNEL, String.valueOf(accessPoint.getCapacity()));

        return v;
    }

    /**
     * Fills the new AccessPoint through FloorTable.populate, not through this class's populate.
     */
    public static AccessPoint fromCursor(Cursor cursor)
    {
        AccessPoint accessPoint = new AccessPoint();
        FloorTable.populate(cursor, accessPoint);
        return accessPoint;
    }

    public static void populate(Cursor cursor, AccessPoint accessPoint)
    {

        // An empty cursor leaves the object untouched, with every field at its default.
        if(cursor.getCount() == 0)
            return;

        // A column absent from the cursor's projection is skipped, so a partial projection fills
        // only the fields it names.
        int index = cursor.getColumnIndex(COLUMN_ID);
        if (index > -1)
            accessPoint.setStatus(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_MAC);
        if (index > -1)
            accessPoint.setTitle(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_HOST_NAME);
        if (index > -1)
            accessPoint.setOrigin(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_SECURITY);
        if (index > -1)
            accessPoint.setDestination(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_SSID);
        if (index > -1)
            accessPoint.setNotes(cursor.getString(index));


        index = cursor.getColumnIndex(COLUMN_X);
        if (index > -1)
            accessPoint.setLatitude(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Y);
        if (index > -1)
            accessPoint.setLongitude(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Z);
        if (index > -1)
            accessPoint.setAltitude(cursor.getDouble(index));


        index = cursor.getColumnIndex(COLUMN_BAND);
        if (index > -1)
            accessPoint.setStopTotal(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_TECHNOLOGY);
        if (index > -1)
            accessPoint.setDuration(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_CHANNEL);
        if (index > -1)
            accessPoint.setCapacity(cursor.getInt(index));
    }
}
