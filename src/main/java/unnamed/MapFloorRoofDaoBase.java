package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DAO for the {@link MapRoof} rows of the roof table.
 */

@SuppressWarnings("unused")
public abstract class MapFloorRoofDaoBase extends ContextDao {

    //region Properties
    @Override
    public long save(Object object) {
        return insertWithChildren((MapRoof)object);
    }

    @Override
    public Object readEntity(Cursor cursor) {
        return readRoof(cursor);
    }
    //endregion Properties

    //region Constructor
    public MapFloorRoofDaoBase(Context context) {
        super(context);
    }
    //endregion Constructor

    //region Read
    public MapRoof readRoof(Cursor cursor) {
        return RoofValues.fromCursor(cursor);
    }

    /**
     * Loads a roof by id together with its points.
     */
    public MapRoof loadRoof(int rowId) {
        Cursor cursor = queryCursorById(rowId);
        // With no match the cursor is closed and null returned: there is no such roof.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            return null;
        }

        MapRoof object = readRoof(cursor);
        cursor.close();

        // Load the points of this roof
        MapRoofPointDaoBase mapRoofMapRoofpointDao =
                new MapRoofPointDao(context);
        mapRoofMapRoofpointDao.setDatabase(this.database);

        final Cursor childCursor =
					mapRoofMapRoofpointDao.queryByRoof(object.getId(),
                        RoofPointValues.qualifiedColumns,
                        null,
                        null,
                        null);

        object.setPoints(mapRoofMapRoofpointDao.toList(childCursor));
        childCursor.close();

        return object;
    }

    /**
     * Query items for a Floor.
     * @param floorId The Id of the Floor.
     * @param columns The columns to include in the cursor.
     * @param selection An optional WHERE clause, without the WHERE word.
     * @param selectionArgs An optional substitutions for the question marks in the WHERE clause.
     * @param orderBy An optional ORDER BY clause.
     * @return The cursor of the items.
     */
    public Cursor queryByFloor(int floorId,
                               String[] columns,
                               String selection,
                               String[] selectionArgs,
                               String orderBy) {
        final String roofFloorId = String.valueOf(floorId);

        final String fullSelection;
        final String[] fullSelectionArgs;

        // A caller's clause is ANDed with the floor link, and the floor id is added as the last
        // argument.
        if (!StringUtils.isEmpty(selection)) {
            fullSelection = "(" + selection + ") AND MapFloor_roofs_internal_id= ?";
            fullSelectionArgs = ArrayUtils.add(selectionArgs, roofFloorId);
        } else {
            fullSelection = "MapFloor_roofs_internal_id= ?";
            fullSelectionArgs = new String[] { roofFloorId };
        }

        return this.query(columns, fullSelection, fullSelectionArgs, null, null, orderBy);
    }

    //endregion Read

    //region Create
    public long insertWithChildren(MapRoof object) {
        int rowId = 0;
        /* Build a map of values */
        final ContentValues values =
                RoofValues.toContentValuesForRoof(object, 0);

        // The id is dropped so AUTOINCREMENT assigns it; the "id" null-column hack is used only
        // for an empty map.
        values.remove("id");
        if (values.size() != 0) {
            rowId = (int) super.insert(null, values);
        } else {
            rowId = (int) super.insert("id", values);
        }


        // The id must be set before the points are saved, because each point stores it as its roof
        // link.
        object.setId(rowId);

        // Also insert children

        final int parentId = rowId;
        if (object.getPoints() != null) {
            final MapRoofPointDaoBase mapRoofMapRoofpointDao =
                    new MapRoofPointDao(context);
            mapRoofMapRoofpointDao.setDatabase(this.database);

            for (final MapRoofPoint child : object.getPoints()) {
                // saveWithParent updates a point that already exists or inserts it under this
                // roof.
                mapRoofMapRoofpointDao.saveWithParent(child, parentId);
            }
        }

        return rowId;
    }

    /**
     * Update for a Floor.
     * @param object The object to save.
     * @param floorId The Id of the Floor.
     * @return The number of updated rows.
     */
    public int updateForFloor(MapRoof object, int floorId) {
        final ContentValues values = RoofValues.toContentValues(object);
        // The update rewrites the floor link, so a roof saved under another floor moves there.
        values.put("MapFloor_roofs_internal_id", Integer.valueOf(floorId));

        return this.update(
                values,
                "id=?",
                new String[] { String.valueOf(object.getId()) });
    }

    /**
     * Save an object for a Floor, either by creating or updating it if it already exists.
     * @param object The item to save.
     * @param floorId The Id of the Floor.
     * @return The number of items modified.
     */
    public int saveWithParent(MapRoof object, int floorId) {
        if (this.loadRoof(((MapRoof)object).getId()) != null) {
            return this.updateForFloor(object, floorId);
        } else {
            // A nonzero new row id counts as one modified item; zero counts as none.
            return this.insertWithParent(object, floorId) == 0 ? 0 : 1;
        }
    }

    /**
     * @param object The object to insert.
     * @param floorId The Id of the Floor.
     * @return The Id of the inserted object.
     */
    public long insertWithParent(MapRoof object, int floorId) {
        final ContentValues values = RoofValues.toContentValuesForRoof(object, floorId);
        values.remove("id");

        final int rowId = (int) super.insert(null, values);
        object.setId(rowId);

        final MapRoofPointDaoBase mapFloorRoofMapRoofMapRoofTableDaoPointDao =
                new MapRoofPointDao(this.context);
        mapFloorRoofMapRoofMapRoofTableDaoPointDao.setDatabase(this.database);

        if (object.getPoints() != null) {
            for (final MapRoofPoint roofpoint : object.getPoints()) {
                // saveWithParent relinks a stored point to the new row id or inserts it under it.
                mapFloorRoofMapRoofMapRoofTableDaoPointDao.saveWithParent(roofpoint,rowId);
            }
        }

        return rowId;
    }
    //endregion Create

    //region Misc
    protected Cursor queryCursorById(int rowId) {
        final String[] selectionArgs = {String.valueOf(rowId)};

        return super.query(RoofValues.qualifiedColumns, "roof.id = ?", selectionArgs, null, null, null);
    }
    //endregion Misc

    //region Table
    /**
     * Return the SQL request to create the table
     * @return The CREATE TABLE statement.
     */
    public static String createTableSql() {
        // The roof table holds only its id and its floor link; its shape is kept in the roofpoint
        // rows.
        return "CREATE TABLE roof (" +
                "MapFloor_roofs_internal_id INTEGER," +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "FOREIGN KEY(MapFloor_roofs_internal_id) REFERENCES floor (id)" +
                ");";
    }

    @Override
    public String getTableName() {
        return "roof";
    }

    @Override
    public String getQueryTable() {
        return "roof";
    }
    //endregion Table
}
