package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DAO for the {@link MapDevice} rows of the device table.
 */

@SuppressWarnings("unused")
public abstract class MapDeviceDaoBase extends ContextDao {

    //region Properties
    @Override
    public long save(Object object) {
        return insertEntity((MapDevice)object);
    }

    @Override
    public Object readEntity(Cursor cursor) {
        return readDevice(cursor);
    }
    //endregion Properties

    //region Constructor
    public MapDeviceDaoBase(Context context) {
        super(context);
    }
    //endregion Constructor

    //region Read
    public MapDevice readDevice(Cursor cursor) {
        return DeviceValues.fromCursor(cursor);
    }

    /**
     * Loads a device and replaces its floor stub with the fully loaded floor.
     */
    public MapDevice loadDevice(int rowId) {
        Cursor cursor = queryCursorById(rowId);
        // With no match the cursor is closed and null returned: there is no such device.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            return null;
        }

        MapDevice object = readDevice(cursor);
        cursor.close();

        // Load the floor the device stands on
        if (object.getFloor() != null) {
			MapFloorDaoBase mapDeviceFloorDao =
                    new MapFloorDao(context);
            mapDeviceFloorDao.setDatabase(this.database);
            object.setFloor(mapDeviceFloorDao.loadFloor(object.getFloor().getId()));
        }

        return object;
    }

    /**
     * Query items for a Building.
     * @param version The Id of the Building.
     * @param columns The columns to include in the cursor.
     * @param selection An optional WHERE clause, without the WHERE word.
     * @param selectionArgs An optional substitutions for the question marks in the WHERE clause.
     * @param orderBy An optional ORDER BY clause.
     * @return The cursor of the items.
     */
    public Cursor queryByBuilding(int version,
                                  String[] columns,
                                  String selection,
                                  String[] selectionArgs,
                                  String orderBy) {
        final String deviceBuildingId = String.valueOf(version);

        final String fullSelection;
        final String[] fullSelectionArgs;

        // A caller's clause is ANDed with the building link, and the building id is added as the
        // last argument.
        if (!StringUtils.isEmpty(selection)) {
            fullSelection = "(" + selection + ") AND MapBuilding_devices_internal_id= ?";
            fullSelectionArgs = ArrayUtils.add(selectionArgs, deviceBuildingId);
        } else {
            fullSelection = "MapBuilding_devices_internal_id= ?";
            fullSelectionArgs = new String[] { deviceBuildingId };
        }

        return this.query(columns, fullSelection, fullSelectionArgs, null, null, orderBy);
    }

    //endregion Read

    //region Create
    public long insertEntity(MapDevice object) {
        int rowId = 0;
        /* Build a map of values */
        final ContentValues values =
                DeviceValues.toContentValuesWithLink(object, 0);

        // The id is removed so the database assigns it; an empty map needs the "id" null-column
        // hack.
        values.remove("id");
        if (values.size() != 0) {
            // The long row id is cast to int, so ids past Integer.MAX_VALUE would wrap.
            rowId = (int) super.insert(null, values);
        } else {
            rowId = (int) super.insert("id", values);
        }


        object.setId(rowId);

        return rowId;
    }

    /**
     * Update for a Building.
     * @param object The object to save.
     * @param version The Id of the Building.
     * @return The number of updated rows.
     */
    public int updateForBuilding(MapDevice object, int version) {
        final ContentValues values = DeviceValues.toContentValues(object);
        // The update rewrites the building link, so a device saved under another building moves
        // there.
        values.put("MapBuilding_devices_internal_id", Integer.valueOf(version));

        return this.update(
                values,
                "id=?",
                new String[] { String.valueOf(object.getId()) });
    }

    /**
     * Save an object for a Building, either by creating or updating it if it already exists.
     * @param object The item to save.
     * @param version The Id of the Building.
     * @return The number of items modified.
     */
    public int saveWithParent(MapDevice object, int version) {
        // Whether the device exists is decided by loading the row whose id is getId().
        if (this.loadDevice(object.getId()) != null) {
            return this.updateForBuilding(object, version);
        } else {
            // A nonzero new row id counts as one modified item; zero counts as none.
            return this.insertWithParent(object, version) == 0 ? 0 : 1;
        }
    }

    /**
     * @param object The object to insert.
     * @param version The Id of the Building.
     * @return The Id of the inserted object.
     */
    public long insertWithParent(MapDevice object, int version) {
        final ContentValues values = DeviceValues.toContentValuesWithLink(object, version);
        values.remove("id");

        // The row id is narrowed to int, set as the device's id and widened back to long.
        final int rowId = (int) super.insert(null, values);
        object.setId(rowId);
        return rowId;
    }

    //endregion Create

    //region Misc
    protected Cursor queryCursorById(int rowId) {
        final String[] selectionArgs = {String.valueOf(rowId)};

        return super.query(
				DeviceValues.qualifiedColumnNames,
                "device.id = ?",
                selectionArgs,
                null,
                null,
                null);
    }
    //endregion Misc

    //region Table
    /**
     * Return the SQL request to create the table
     * @return The CREATE TABLE statement.
     */
    public static String createTableSql() {
        // floor_id is NOT NULL, so every device row must reference a floor; the building link may
        // be null.
        return "CREATE TABLE device (" +
                "MapBuilding_devices_internal_id INTEGER," +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR NOT NULL," +
                "templateName VARCHAR," +
                "x DOUBLE NOT NULL," +
                "y DOUBLE NOT NULL," +
                "z DOUBLE NOT NULL," +
                "floor_id INTEGER NOT NULL," +
                "azimuth DOUBLE NOT NULL," +
                "elevation DOUBLE NOT NULL," +
                "pire DOUBLE NOT NULL," +
                "band INTEGER NOT NULL," +
                "technology INTEGER NOT NULL," +
                "channel INTEGER NOT NULL," +
                "gain DOUBLE NOT NULL," +
                "antenna VARCHAR NOT NULL," +
                "drawableId INTEGER NOT NULL," +
                "FOREIGN KEY(MapBuilding_devices_internal_id) REFERENCES building (id)," +
                "FOREIGN KEY(floor_id) REFERENCES floor (id)" +
                ");";
    }

    @Override
    public String getTableName() {
        return "device";
    }

    @Override
    public String getQueryTable() {
        return "device";
    }
    //endregion Table
}
