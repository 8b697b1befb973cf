/*
 * Converts MapDevice objects to ContentValues and back from Cursor rows of the device table, with
 * an optional link to the building row that owns the device. toContentValues writes most numbers
 * as text, the floor as its MapFloor's id, and the template name as either text or an explicit
 * NULL. populate reads the current row back; when the device has no floor yet, it attaches a
 * MapFloor carrying only the stored id. DeviceTable declares no members, so
 * DeviceTable.toContentValues and DeviceTable.populate are the methods defined here.
 * fromCursorList turns each row into one MapDevice.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Maps MapDevice objects to and from rows of the "device" table, optionally linked to the owning
 * building row.
 */
public abstract class DeviceValues  {

    private static final String TABLE_NAME = "device";

    /**
     * Holds the owning building's id; it is written only by toContentValuesWithLink and never read
     * by populate.
     */
    private static final String COLUMN_LINK = "MapBuilding_devices_internal_id";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_TEMPLATE_NAME = "templateName";
    private static final String COLUMN_X = "x";
    private static final String COLUMN_Y = "y";
    private static final String COLUMN_Z = "z";
    /**
     * Stores only the id of the device's floor, not the floor's other fields.
     */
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

    /**
     * With a buildingID of 3, the returned values hold every field of the device plus a link of
     * "3".
     */
    public static ContentValues toContentValuesWithLink(final MapDevice device, final int buildingID)
    {
        // Base values come from DeviceTable.toContentValues, then the building link is added
        // as text.
        final ContentValues v = DeviceTable.toContentValues(device);
        v.put(COLUMN_LINK, String.valueOf(buildingID));

        return v;
    }

    /**
     * Name and antenna are left out when null, so an update keeps their stored values, while a
     * null template name is written as NULL and clears it.
     */
    public static ContentValues toContentValues(final MapDevice device)
    {
        final ContentValues v = new ContentValues();
        // The id is always written as text, including 0.
        v.put(COLUMN_ID, String.valueOf(device.getId()));

        if(device.getName() != null)
            v.put(COLUMN_NAME, device.getName());

        if(device.getTemplateName() != null)
            v.put(COLUMN_TEMPLATE_NAME, device.getTemplateName());
        else
            v.put(COLUMN_TEMPLATE_NAME, (String) null);

        v.put(COLUMN_X, String.valueOf(device.getX()));
        v.put(COLUMN_Y, String.valueOf(device.getY()));
        v.put(COLUMN_Z, String.valueOf(device.getZ()));
        // Only the floor's id is stored; a null floor leaves the column out.
        if(device.getFloor() != null)
            v.put(COLUMN_FLOOR, device.getFloor().getId());

        // Angles, pire, band, technology, channel and gain are always written, as text through
        // String.valueOf.
        v.put(COLUMN_AZIMUTH, String.valueOf(device.getAzimuth()));
        v.put(COLUMN_ELEVATION, String.valueOf(device.getElevation()));
        v.put(COLUMN_PIRE, String.valueOf(device.getPire()));
        v.put(COLUMN_BAND, String.valueOf(device.getBand()));
        v.put(COLUMN_TECHNOLOGY, String.valueOf(device.getTechnology()));
        v.put(COLUMN_CHANNEL, String.valueOf(device.getChannel()));
        v.put(COLUMN_GAIN, String.valueOf(device.getGain()));

        if(device.getAntenna() != null)
            v.put(COLUMN_ANTENNA, device.getAntenna());

        v.put(COLUMN_DRAWABLE_ID, String.valueOf(device.getDrawableId()));

        return v;
    }

    public static MapDevice fromCursor(Cursor cursor)
    {
        MapDevice device = new MapDevice();
        // Fills through DeviceTable.populate, not this class's populate.
        DeviceTable.populate(cursor, device);
        return device;
    }

    /**
     * Reads the cursor's current row into the given device without moving the cursor. Each field
     * is copied only when its column is in the cursor; otherwise getColumnIndex returns -1 and the
     * field keeps its value.
     */
    public static void populate(Cursor cursor, MapDevice device)
    {
        // An empty cursor leaves the MapDevice unchanged.
        if(cursor.getCount() == 0)
            return;

        int index = cursor.getColumnIndex(COLUMN_ID);
        if (index > -1)
            device.setId(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_NAME);
        if (index > -1)
            device.setName(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_TEMPLATE_NAME);
        // A NULL template name keeps the current template name instead of overwriting it with null.
        if (index > -1 && !cursor.isNull(index))
            device.setTemplateName(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_X);
        if (index > -1)
            device.setX(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Y);
        if (index > -1)
            device.setY(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_Z);
        if (index > -1)
            device.setZ(cursor.getDouble(index));

        // only the floor id is stored, so a floor holding just that id is attached
        if(device.getFloor() == null)
        {
            // A floor already set is kept; otherwise one is built, but it is attached only when the
            // floor column is present.
            final MapFloor floor = new MapFloor();
            index = cursor.getColumnIndex(COLUMN_FLOOR);
            if (index > -1)
            {
                // The attached MapFloor has only its id set; level, thickness and its other fields
                // stay at what new MapFloor() gives them.
                floor.setId(cursor.getInt(index));
                device.setFloor(floor);
            }
        }

        // Azimuth, elevation and pire are read back as doubles.
        index = cursor.getColumnIndex(COLUMN_AZIMUTH);
        if (index > -1)
            device.setAzimuth(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_ELEVATION);
        if (index > -1)
            device.setElevation(cursor.getDouble(index));

        index = cursor.getColumnIndex(COLUMN_PIRE);
        if (index > -1)
            device.setPire(cursor.getDouble(index));

        // Band, technology and channel are read back as ints, and gain as a double.
        index = cursor.getColumnIndex(COLUMN_BAND);
        if (index > -1)
            device.setBand(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_TECHNOLOGY);
        if (index > -1)
            device.setTechnology(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_CHANNEL);
        if (index > -1)
            device.setChannel(cursor.getInt(index));

        index = cursor.getColumnIndex(COLUMN_GAIN);
        if (index > -1)
            device.setGain(cursor.getDouble(index));

        // The antenna is set from the column without a NULL check, unlike the template name above.
        index = cursor.getColumnIndex(COLUMN_ANTENNA);
        if (index > -1)
            device.setAntenna(cursor.getString(index));

        index = cursor.getColumnIndex(COLUMN_DRAWABLE_ID);
        if (index > -1)
            device.setDrawableId(cursor.getInt(index));
    }

    /**
     * Builds one MapDevice per row in cursor order. An empty cursor gives an empty list and is not
     * moved; otherwise the cursor ends past its last row.
     */
    public static ArrayList<MapDevice> fromCursorList(final Cursor cursor) {
        final ArrayList<MapDevice> devices = new ArrayList<MapDevice>(cursor.getCount());

        if (cursor.getCount() == 0) {
            return devices;
        }

        // Moving to the first row is required because DeviceTable.fromCursor reads the current
        // row, and the loop reads before its first moveToNext.
        cursor.moveToFirst();
        do
        {
            devices.add(DeviceTable.fromCursor(cursor));
        }while (cursor.moveToNext());

        return devices;
    }
}
