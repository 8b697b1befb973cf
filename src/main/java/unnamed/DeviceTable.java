package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Maps MapDevice objects to and from rows of the "device" table, optionally linked to the owning
 * building row.
 */
public abstract class DeviceTable  {

    private static final String TABLE_NAME = "device";

    private static final String COLUMN_LINK = "MapBuilding_devices_internal_id";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_TEMPLATE_NAME = "templateName";
    private static final String COLUMN_X = "x";
    private static final String COLUMN_Y = "y";
    private static final String COLUMN_Z = "z";
    private static final String COLUMN_FLOOR = "floor_id";
    private static final String COLUMN_AZIMUTH = "azimuth";
    private static final String COLUMN_ELEVATION = "elevation";
    private static final String COLUMN_PIRE = "pire";
    private static final String COLUMN_BAND = "band";
    private static final String COLUMN_TECHNOLOGY = "technology";
    private static final String COLUMN_CHANNEL = "channel";
    private static final String COLUMN_GAIN = "gain";
    private static final String COLUMN_ANTENNA = "antenna";
    private static final String COLUMN_DRAWABLE_ID = "drawableId";

    public static final String[] columnNames = new String[] {
            COLUMN_LINK,
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_TEMPLATE_NAME,
            COLUMN_X,
            COLUMN_Y,
            COLUMN_Z,
            COLUMN_FLOOR,
            COLUMN_AZIMUTH,
            COLUMN_ELEVATION,
            COLUMN_PIRE,
            COLUMN_BAND,
            COLUMN_TECHNOLOGY,
            COLUMN_CHANNEL,
            COLUMN_GAIN,
            COLUMN_ANTENNA,
            COLUMN_DRAWABLE_ID
    };

    public static final String[] qualifiedColumnNames = new String[] {
            TABLE_NAME + "." + COLUMN_LINK,
            TABLE_NAME + "." + COLUMN_ID,
            TABLE_NAME + "." + COLUMN_NAME,
            TABLE_NAME + "." + COLUMN_TEMPLATE_NAME,
            TABLE_NAME + "." + COLUMN_X,
            TABLE_NAME + "." + COLUMN_Y,
            TABLE_NAME + "." + COLUMN_Z,
            TABLE_NAME + "." + COLUMN_FLOOR,
            TABLE_NAME + "." + COLUMN_AZIMUTH,
            TABLE_NAME + "." + COLUMN_ELEVATION,
            TABLE_NAME + "." + COLUMN_PIRE,
            TABLE_NAME + "." + COLUMN_BAND,
            TABLE_NAME + "." + COLUMN_TECHNOLOGY,
            TABLE_NAME + "." + COLUMN_CHANNEL,
            TABLE_NAME + "." + COLUMN_GAIN,
            TABLE_NAME + "." + COLUMN_ANTENNA,
            TABLE_NAME + "." + COLUMN_DRAWABLE_ID
    };

    public static ContentValues toContentValuesWithLink(final MapDevice device, final int buildingID)
    {
        // Base values come from BuildingTableBase.toContentValues, then the building link is added
        // as text.
        final ContentValues v = BuildingTableBase.toContentValues(device);
        v.put(COLUMN_LINK, String.valueOf(buildingID));

        return v;
    }

    public static ContentValues toContentValues(final MapDevice device)
    {
        final ContentValues v = new ContentValues();
        v.put(COLUMN_ID, String.valueOf(device.getSequence()));

        if(device.getLineName() != null)
            v.put(COLUMN_NAME, device.getLineName());

        // Explicit NULL here, unlike the name column, so an update clears a stored template name.
        if(device.getHeadsign() != null)
            v.put(COLUMN_TEMPLATE_NAME, device.getHeadsign());
        else
            v.put(COLUMN_TEMPLATE_NAME, (String) null);

        v.put(COLUMN_X, String.valueOf(device.getLatitude()));
        v.put(COLUMN_Y, String.valueOf(device.getLongitude()));
        v.put(COLUMN_Z, String.valueOf(device.getAltitude()));
        // Only the stop's sequence is stored as the floor id; a null stop leaves the column out.
        if(device.getStop() != null)
            v.put(COLUMN_FLOOR, device.getStop().getSequence());

        v.put(COLUMN_AZIMUTH, String.valueOf(device.getSpeed()));
        v.put(COLUMN_ELEVATION, String.valueOf(device.getHeading()));
        v.put(COLUMN_PIRE, String.valueOf(device.getAccuracy()));
        v.put(COLUMN_BAND, String.valueOf(device.getMode()));
        v.put(COLUMN_TECHNOLOGY, String.valueOf(device.getVehicleType()));
        v.put(COLUMN_CHANNEL, String.valueOf(device.getRouteType()));
        v.put(COLUMN_GAIN, String.valueOf(device.getCost()));

        if(device.getAgency() != null)
            v.put(COLUMN_ANTENNA, device.getAgency());

        v.put(COLUMN_DRAWABLE_ID, String.valueOf(device.getAccessibility()));

        return v;
    }

    public static MapDevice fromCursor(Cursor cursor)
    {
        MapDevice device = new MapDevice();
        // Fills through BuildingTableBase.populate, not this class's populate.
        BuildingTableBase.populate(cursor, device);
        return device;
    }

    public static void populate(Cursor cursor, MapDevice device)
    {
        // An empty cursor leaves the MapDevice unchanged.
        if(cursor.getCount() == 0)
            return;

        int index = cursor.getColumnIndex(COLUMN_ID);
        if (index > -1)
            device.setSequence(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_NAME);
        if (index > -1)
            device.setLineName(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_TEMPLATE_NAME);
        // A NULL template name keeps the current headsign instead of overwriting it with null.
        if (index > -1 && !cursor.isNull(index))
            device.setHeadsign(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_X);
        if (index > -1)
            device.setLatitude(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Y);
        if (index > -1)
            device.setLongitude(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Z);
        if (index > -1)
            device.setAltitude(cursor.getDouble(index));

        // only the floor id is stored, so a floor holding just that id is attached
        if(device.getStop() == null)
        {
            // A stop already set is kept; otherwise one is built, but it is attached only when the
            // floor column is present.
            final MapFloor floor = new MapFloor();
            index = cursor.getColumnIndex(COLUMN_FLOOR);
            if (index > -1)
            {
                floor.setSequence(cursor.getInt(index));
                device.setStop(floor);
            }
        }

        index = cursor.getColumnIndex(COLUMN_AZIMUTH);
        if (index > -1)
            device.setSpeed(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_ELEVATION);
        if (index > -1)
            device.setHeading(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_PIRE);
        if (index > -1)
            device.setAccuracy(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_BAND);
        if (index > -1)
            device.setMode(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_TECHNOLOGY);
        if (index > -1)
            device.setVehicleType(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_CHANNEL);
        if (index > -1)
            device.setRouteType(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_GAIN);
        if (index > -1)
            device.setCost(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_ANTENNA);
        if (index > -1)
            device.setAgency(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_DRAWABLE_ID);
        if (index > -1)
            device.setAccessibility(cursor.getInt(index));
    }

    /**
     * Leaves the cursor on the last row; an empty cursor yields an empty list.
     */
    public static ArrayList<MapDevice> fromCursorList(final Cursor cursor) {
        final ArrayList<MapDevice> devices = new ArrayList<MapDevice>(cursor.getCount());

        if (cursor.getCount() == 0) {
            return devices;
        }

        cursor.moveToFirst();
        do
        {
            devices.add(BuildingTableBase.fromCursor(cursor));
        }while (cursor.moveToNext());

        return devices;
    }
}
