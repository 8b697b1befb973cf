package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * DAO for the {@link MapBuilding} rows of the building table.
 */

@SuppressWarnings("unused")
public abstract class MapBuildingDaoBase extends ContextDao {

    //region Properties
    @Override
    public long save(Object object) {
        // save always inserts a new building row, then saves its floors and devices under the new
        // id.
        return insertWithChildren((MapBuilding)object);
    }

    @Override
    public Object readEntity(Cursor cursor) {
        return readBuilding(cursor);
    }
    //endregion Properties

    //region Constructor
    public MapBuildingDaoBase(Context context) {
        super(context);
    }
    //endregion Constructor

    //region Read
    public MapBuilding readBuilding(Cursor cursor) {
        return BuildingValues.fromCursor(cursor);
    }

    /**
     * Loads a building by id together with its floors and devices.
     */
    public MapBuilding loadBuilding(int rowId) {
        // building.id is the primary key, so at most one row matches and only the first is read.
        Cursor cursor = queryCursorById(rowId);
        // With no match the cursor is closed and null returned: there is no such building.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            return null;
        }

        // The cursor is closed right after this, so readBuilding must take every value it needs
        // now.
        MapBuilding object = readBuilding(cursor);
        cursor.close();

        // Load the floors of this building
		final MapFloorDao mapBuildingFloorDao =
                new MapFloorDao(context);
        // The child DAO runs against the same database object as this DAO.
        mapBuildingFloorDao.setDatabase(this.database);
        // Children are selected by getVersion(), which holds the building's row id.
        final Cursor childCursor =
					mapBuildingFloorDao.queryByBuilding(object.getId(),
                        FloorValues.qualifiedColumnNames,
                        null,
                        null,
                        null);

        // The floors are stored through setFloors and the devices through setDevices.
        object.setFloors(mapBuildingFloorDao.toList(childCursor));
        childCursor.close();

        // Load the devices of this building
		final MapDeviceDao mapBuildingDeviceDao =
                new MapDeviceDao(context);
        mapBuildingDeviceDao.setDatabase(this.database);
        // Devices, like floors, are selected by object.getId(), the row id read from the building
        // row above.
        final Cursor deviceCursor =
					mapBuildingDeviceDao.queryByBuilding(object.getId(),
                        DeviceValues.qualifiedColumnNames,
                        null,
                        null,
                        null);

        object.setDevices(mapBuildingDeviceDao.toList(deviceCursor));
        deviceCursor.close();

        return object;
    }

    //endregion Read

    //region Create
    public long insertWithChildren(MapBuilding object) {
        int rowId = 0;
        /* Build a map of values */
        final ContentValues values =
                BuildingValues.toContentValues(object);

        // The id is removed so AUTOINCREMENT assigns it; "id" is named as the null-column hack
        // only when no other values remain.
        values.remove("id");
        if (values.size() != 0) {
            rowId = (int) super.insert(null, values);
        } else {
            rowId = (int) super.insert("id", values);
        }


        // The id must be set before the children are saved, since they store it as their building
        // link.
        object.setId(rowId);

        // Also insert children

        final int parentId = rowId;
        // A null list skips the children entirely; an empty list creates the DAO but saves
        // nothing.
        if (object.getFloors() != null) {
			final MapFloorDaoBase mapBuildingFloorDao =
                    new MapFloorDao(context);
            mapBuildingFloorDao.setDatabase(this.database);

            // Each floor is upserted, so one whose id is already stored is moved to this building
            // rather than inserted twice.
            for (final MapFloor child : object.getFloors()) {
                // saveWithParent updates a floor that already exists or inserts it under this
                // building.
                mapBuildingFloorDao.saveWithParent(child, parentId);
            }
        }
        if (object.getDevices() != null) {
			final MapDeviceDaoBase mapBuildingDeviceDao =
                    new MapDeviceDao(context);
            mapBuildingDeviceDao.setDatabase(this.database);

            // Devices follow the same rule as floors: an existing row is relinked, a new one is
            // inserted with this building link.
            for (final MapDevice child : object.getDevices()) {
                mapBuildingDeviceDao.saveWithParent(child, parentId);
            }
        }

        // The new building's row id, narrowed to int.
        return rowId;
    }

    //endregion Create

    //region Misc
    protected Cursor queryCursorById(int rowId) {
        final String[] selectionArgs = {String.valueOf(rowId)};

        // queryCursorById and queryById run the same query; only the parameter name differs.
        return super.query(BuildingValues.qualifiedColumnNames, "building.id = ?", selectionArgs, null, null, null);
    }

    /**
     * The returned cursor is left open; the caller must close it.
     */
    public Cursor queryById(int id) {
        final String[] selectionArgs = {String.valueOf(id)};

        return super.query(BuildingValues.qualifiedColumnNames, "building.id = ?", selectionArgs, null, null, null);
    }
    //endregion Misc

    //region Table
    /**
     * Return the SQL request to create the table
     * @return The CREATE TABLE statement.
     */
    public static String createTableSql() {
        // dateCreated and name are required, and picture may be null.
        return "CREATE TABLE building (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "offsetX FLOAT NOT NULL," +
                "offsetY FLOAT NOT NULL," +
                "name VARCHAR NOT NULL," +
                "dateCreated DATETIME NOT NULL," +
                "picture VARCHAR" +
                ");";
    }

    /**
     * Table and query source are the same single table, with no join.
     */
    @Override
    public String getTableName() {
        return "building";
    }

    @Override
    public String getQueryTable() {
        return "building";
    }
    //endregion Table
}
