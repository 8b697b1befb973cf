package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps Client objects to and from rows of the "client" table, optionally tagged with the id of
 * the row they belong to.
 */
public abstract class ClientTable{
    private static final String TABLE_NAME = "client";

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
     * The base values come from BuildingTable.toContentValues, not this class's toContentValues;
     * the link column is then added as text.
     */
    public static ContentValues toContentValuesWithLink(final Client client, final int accessPointID)
    {
        final ContentValues v = BuildingTable.toContentValues(client);
        v.put(COLUMN_LINK, String.valueOf(accessPointID));
        return v;
    }

    public static ContentValues toContentValues(final Client client)
    {
        final ContentValues v = new ContentValues();
        // Numbers go in as their String.valueOf text and are read back with getInt or getDouble.
        v.put(COLUMN_ID, String.valueOf(client.getOrder()));

        // Null name or code leaves that column out of the values instead of storing NULL.
        if(client.getName()!=null)
            v.put(COLUMN_MAC, client.getName());

        if(client.getCode()!=null)
            v.put(COLUMN_HOST_NAME, client.getCode());

        v.put(COLUMN_X, String.valueOf(client.getWeight()));
        v.put(COLUMN_Y, String.valueOf(client.getDistance()));
        v.put(COLUMN_Z, String.valueOf(client.getDuration()));
        v.put(COLUMN_BAND, String.valueOf(client.getSeats()));
        v.put(COLUMN_TECHNOLOGY, String.valueOf(client.getPassengers()));
        v.put(COLUMN_CHANNEL, String.valueOf(client.getLuggage()));

        return v;
    }

    /**
     * Fills the new Client through BuildingTable.populate rather than this class's populate.
     */
    public static Client fromCursor(Cursor cursor)
    {
        Client client = new Client();
        BuildingTable.populate(cursor, client);
        return client;
    }

    public static void populate(Cursor cursor, Client client)
    {

        // With no rows the Client keeps its defaults; otherwise only columns present in the
        // cursor are copied.
        if(cursor.getCount() == 0)
            return;

        int index = cursor.getColumnIndex(COLUMN_ID);
        if (index > -1)
            client.setOrder(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_MAC);
        if (index > -1)
            client.setName(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_HOST_NAME);
        if (index > -1)
            client.setCode(cursor.getString(index));


        index = cursor.getColumnIndex(COLUMN_X);
        if (index > -1)
            client.setWeight(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Y);
        if (index > -1)
            client.setDistance(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Z);
        if (index > -1)
            client.setDuration(cursor.getDouble(index));


        index = cursor.getColumnIndex(COLUMN_BAND);
        if (index > -1)
            client.setSeats(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_TECHNOLOGY);
        if (index > -1)
            client.setPassengers(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_CHANNEL);
        if (index > -1)
            client.setLuggage(cursor.getInt(index));
    }
}
