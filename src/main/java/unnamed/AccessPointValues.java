/*
 * Converts AccessPoint objects to ContentValues for database writes and rebuilds them from Cursor
 * rows of the access_point table. toContentValues writes every numeric field as text through
 * String.valueOf and leaves out null text fields. fromCursor creates a fresh AccessPoint and hands
 * it to AccessPointTable.populate; AccessPointTable declares no members, so that call runs the
 * populate defined here. populate reads only the cursor's current row and never moves the cursor,
 * so the caller must position it first. The two name arrays list the same columns in the same
 * order, bare and prefixed with the table name.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps AccessPoint objects to and from rows of the "access_point" table.
 */
public abstract class AccessPointValues {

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

    /**
     * Bare column names in the same order as qualifiedColumnNames; populate finds columns by name
     * through getColumnIndex, so it does not depend on this order.
     */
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
     * Each entry is the table name, a dot and the column, for example "access_point.ssid".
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

    /**
     * Numbers become text, so an x of 1.5 is stored as "1.5" and an id of 0 as "0"; the id is
     * always included.
     */
    public static ContentValues toContentValues(final AccessPoint accessPoint)
    {
        final ContentValues v = new ContentValues();

        v.put(COLUMN_ID, String.valueOf(accessPoint.getId()));

        // A null MAC leaves the column out of the values entirely rather than writing SQL NULL.
        if(accessPoint.getMac()!=null)
            v.put(COLUMN_MAC, accessPoint.getMac());

        if(accessPoint.getHostName()!=null)
            v.put(COLUMN_HOST_NAME, accessPoint.getHostName());

        if(accessPoint.getSecurity()!=null)
            v.put(COLUMN_SECURITY, accessPoint.getSecurity());

        if(accessPoint.getSsid()!=null)
            v.put(COLUMN_SSID, accessPoint.getSsid());

        v.put(COLUMN_X, String.valueOf(accessPoint.getX()));
        v.put(COLUMN_Y, String.valueOf(accessPoint.getY()));
        v.put(COLUMN_Z, String.valueOf(accessPoint.getZ()));
        v.put(COLUMN_BAND, String.valueOf(accessPoint.getBandValue()));
        v.put(COLUMN_TECHNOLOGY, String.valueOf(accessPoint.getTechnologyValue()));
        v.put(COLUMN_CHANNEL, String.valueOf(accessPoint.getChannel()));

        return v;
    }

    /**
     * Fills the new AccessPoint through AccessPointTable.populate, not through this class's populate.
     */
    public static AccessPoint fromCursor(Cursor cursor)
    {
        AccessPoint accessPoint = new AccessPoint();
        AccessPointTable.populate(cursor, accessPoint);
        return accessPoint;
    }

    /**
     * Copies each column the cursor has into the given AccessPoint. A column missing from the
     * cursor makes getColumnIndex return -1 and leaves that field as it was, so a narrow
     * projection overwrites only what it selects.
     */
    public static void populate(Cursor cursor, AccessPoint accessPoint)
    {

        // An empty cursor returns before any getter runs, leaving the AccessPoint untouched.
        if(cursor.getCount() == 0)
            return;

        int index = cursor.getColumnIndex(COLUMN_ID);
        if (index > -1)
            accessPoint.setId(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_MAC);
        if (index > -1)
            accessPoint.setMac(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_HOST_NAME);
        if (index > -1)
            accessPoint.setHostName(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_SECURITY);
        if (index > -1)
            accessPoint.setSecurity(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_SSID);
        if (index > -1)
            accessPoint.setSsid(cursor.getString(index));


        // Coordinates are read back as doubles.
        index = cursor.getColumnIndex(COLUMN_X);
        if (index > -1)
            accessPoint.setX(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Y);
        if (index > -1)
            accessPoint.setY(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Z);
        if (index > -1)
            accessPoint.setZ(cursor.getDouble(index));


        // Band, technology and channel are read back as ints.
        index = cursor.getColumnIndex(COLUMN_BAND);
        if (index > -1)
            accessPoint.setBandValue(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_TECHNOLOGY);
        if (index > -1)
            accessPoint.setTechnologyValue(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_CHANNEL);
        if (index > -1)
            accessPoint.setChannel(cursor.getInt(index));
    }
}
