/*
 * Converts Client objects to ContentValues and back from Cursor rows of the client table.
 * toContentValues writes the client's own fields, with numbers as text and a null MAC or host name
 * left out. toContentValuesWithLink adds the id of the access point row the client belongs to.
 * fromCursor builds a new Client and fills it through ClientTable.populate; ClientTable declares
 * no members, so that call runs the populate defined here. The link column is written but never
 * read back by populate.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps Client objects to and from rows of the "client" table, optionally tagged with the id of
 * the row they belong to.
 */
public abstract class ClientValues{
    private static final String TABLE_NAME = "client";

    /**
     * Holds the owning access point's id; only toContentValuesWithLink writes it.
     */
    private static final String COLUMN_LINK = "AccessPoint_connected_internal_id";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_MAC = "mac";
    private static final String COLUMN_HOST_NAME = "hostName";
    private static final String COLUMN_X = "x";
    private static final String COLUMN_Y = "y";
    private static final String COLUMN_Z = "z";
    private static final String COLUMN_BAND = "bandValue";
    private static final String COLUMN_TECHNOLOGY = "technologyValue";
    private static final String COLUMN_CHANNEL = "channel";

    /**
     * Lists the link column first, so a projection with these names also returns the owning access
     * point's id, which populate ignores.
     */
    public static final String[] columnNames = new String[] {
            COLUMN_LINK,
            COLUMN_ID,
            COLUMN_MAC,
            COLUMN_HOST_NAME,
            COLUMN_X,
            COLUMN_Y,
            COLUMN_Z,
            COLUMN_BAND,
            COLUMN_TECHNOLOGY,
            COLUMN_CHANNEL
    };

    public static final String[] qualifiedColumnNames = new String[] {
            TABLE_NAME + "." + COLUMN_LINK,
            TABLE_NAME + "." + COLUMN_ID,
            TABLE_NAME + "." + COLUMN_MAC,
            TABLE_NAME + "." + COLUMN_HOST_NAME,
            TABLE_NAME + "." + COLUMN_X,
            TABLE_NAME + "." + COLUMN_Y,
            TABLE_NAME + "." + COLUMN_Z,
            TABLE_NAME + "." + COLUMN_BAND,
            TABLE_NAME + "." + COLUMN_TECHNOLOGY,
            TABLE_NAME + "." + COLUMN_CHANNEL
    };

    /**
     * The base values come from ClientTable.toContentValues, not this class's toContentValues;
     * the link column is then added as text.
     */
    public static ContentValues toContentValuesWithLink(final Client client, final int accessPointID)
    {
        // ClientTable inherits toContentValues unchanged, so the base values are those built by
        // the method below; an accessPointID of 7 then adds the link "7".
        final ContentValues v = ClientTable.toContentValues(client);
        v.put(COLUMN_LINK, String.valueOf(accessPointID));
        return v;
    }

    public static ContentValues toContentValues(final Client client)
    {
        final ContentValues v = new ContentValues();
        // The id is always written, even when it is 0.
        v.put(COLUMN_ID, String.valueOf(client.getId()));

        // Null MAC or host name leaves that column out of the values instead of storing NULL.
        if(client.getMac()!=null)
            v.put(COLUMN_MAC, client.getMac());

        if(client.getHostName()!=null)
            v.put(COLUMN_HOST_NAME, client.getHostName());

        // Coordinates, band, technology and channel are always written, each as text through
        // String.valueOf.
        v.put(COLUMN_X, String.valueOf(client.getX()));
        v.put(COLUMN_Y, String.valueOf(client.getY()));
        v.put(COLUMN_Z, String.valueOf(client.getZ()));
        v.put(COLUMN_BAND, String.valueOf(client.getBandValue()));
        v.put(COLUMN_TECHNOLOGY, String.valueOf(client.getTechnologyValue()));
        v.put(COLUMN_CHANNEL, String.valueOf(client.getChannel()));

        return v;
    }

    /**
     * Fills the new Client through ClientTable.populate rather than this class's populate.
     */
    public static Client fromCursor(Cursor cursor)
    {
        Client client = new Client();
        ClientTable.populate(cursor, client);
        return client;
    }

    /**
     * Copies columns from the cursor's current row without moving the cursor, so the caller must
     * position it first.
     */
    public static void populate(Cursor cursor, Client client)
    {

        // With no rows the Client keeps its defaults; otherwise only columns present in the
        // cursor are copied.
        if(cursor.getCount() == 0)
            return;

        // A column missing from the cursor gives -1 from getColumnIndex and leaves the matching
        // field unchanged.
        int index = cursor.getColumnIndex(COLUMN_ID);
        if (index > -1)
            client.setId(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_MAC);
        if (index > -1)
            client.setMac(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_HOST_NAME);
        if (index > -1)
            client.setHostName(cursor.getString(index));


        // Coordinates are read as doubles, and band, technology and channel as ints.
        index = cursor.getColumnIndex(COLUMN_X);
        if (index > -1)
            client.setX(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Y);
        if (index > -1)
            client.setY(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Z);
        if (index > -1)
            client.setZ(cursor.getDouble(index));


        index = cursor.getColumnIndex(COLUMN_BAND);
        if (index > -1)
            client.setBandValue(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_TECHNOLOGY);
        if (index > -1)
            client.setTechnologyValue(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_CHANNEL);
        if (index > -1)
            client.setChannel(cursor.getInt(index));
    }
}
