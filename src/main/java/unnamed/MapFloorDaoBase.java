package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DAO for the {@link MapFloor} rows of the floor table.
 */

@SuppressWarnings("unused")
public abstract class MapFloorDaoBase extends ContextDao {

    //region Properties
    @Override
    public long save(Object object) {
        // save always inserts a new floor row with building link 0, then saves its walls and
        // roofs.
        return insertWithChildren((MapFloor)object);
    }

    @Override
    public Object readEntity(Cursor cursor) {
        return readFloor(cursor);
    }
    //endregion Properties

    //region Constructor
    public MapFloorDaoBase(Context context) {
        super(context);
    }
    //endregion Constructor

    //region Read
    public MapFloor readFloor(Cursor cursor) {
        return FloorValues.fromCursor(cursor);
    }

    /**
     * Loads a floor by id together with its walls and roofs.
     */
    public MapFloor loadFloor(int rowId) {
        // floor.id is the primary key, so at most one row matches and only the first is read.
        Cursor cursor = queryCursorById(rowId);
        // With no match the cursor is closed and null returned: there is no such floor.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            return null;
        }

        // The cursor is closed right after this, so readFloor must take every value it needs now.
        MapFloor object = readFloor(cursor);
        cursor.close();

        // Load the walls of this floor
		MapFloorWallDao mapFloorWallDao =
				new MapFloorWallDao(context);
        mapFloorWallDao.setDatabase(this.database);
        // Walls and roofs are selected by getId(), which holds the floor's row id.
        final Cursor childCursor =
					mapFloorWallDao.queryByFloor(object.getId(),
                        WallTable.qualifiedColumns,
                        null,
                        null,
                        null);

        // The floor's walls are replaced by the stored ones, so walls only held in memory are
        // dropped.
        object.setWalls(mapFloorWallDao.toList(childCursor));
        childCursor.close();

        // Load the roofs of this floor
		final MapFloorRoofDao mapFloorRoofDao =
				new MapFloorRoofDao(context);
        mapFloorRoofDao.setDatabase(this.database);
        final Cursor roofCursor =
					mapFloorRoofDao.queryByFloor(object.getId(),
                        RoofValues.qualifiedColumns,
                        null,
                        null,
                        null);

        // Roofs are replaced the same way, by the stored rows for this floor's id.
        object.setRoofs(mapFloorRoofDao.toList(roofCursor));
        roofCursor.close();

        return object;
    }

    /**
     * Query items for a Building.
     * @param buildingId The Id of the Building.
     * @param columns The columns to include in the cursor.
     * @param selection An optional WHERE clause, without the WHERE word.
     * @param selectionArgs An optional substitutions for the question marks in the WHERE clause.
     * @param orderBy An optional ORDER BY clause.
     * @return The cursor of the items.
     */
    public Cursor queryByBuilding(int buildingId,
                                  String[] columns,
                                  String selection,
                                  String[] selectionArgs,
                                  String orderBy) {
        final String floorBuildingId = String.valueOf(buildingId);

        final String fullSelection;
        final String[] fullSelectionArgs;

        // A caller's clause is ANDed with the building link, and the building id is added as the
        // last argument.
        if (!StringUtils.isEmpty(selection)) {
            // The caller's clause is wrapped in parentheses so an OR inside it cannot widen the
            // building filter.
            fullSelection = "(" + selection + ") AND MapBuilding_floors_internal_id= ?";
            // ArrayUtils.add accepts a null array, so a clause with no arguments gets the building
            // id as its only argument.
            fullSelectionArgs = ArrayUtils.add(selectionArgs, floorBuildingId);
        } else {
            fullSelection = "MapBuilding_floors_internal_id= ?";
            fullSelectionArgs = new String[] { floorBuildingId };
        }

        // Grouping and having are never applied to these queries.
        return this.query(columns, fullSelection, fullSelectionArgs, null, null, orderBy);
    }

    //endregion Read

    //region Create
    public long insertWithChildren(MapFloor object) {
        int rowId = 0;
        /* Build a map of values */
        final ContentValues values =
                FloorValues.toContentValuesWithLink(object, 0);

        // The id is dropped so AUTOINCREMENT assigns it; the "id" null-column hack is used only
        // for an empty map.
        values.remove("id");
        if (values.size() != 0) {
            rowId = (int) super.insert(null, values);
        } else {
            rowId = (int) super.insert("id", values);
        }


        // The id must be set first, because walls reach it through setFloor and roofs through
        // parentId.
        object.setId(rowId);

        // Also insert children

        final int parentId = rowId;
        // A null list skips the walls entirely; an empty list creates the DAO but saves nothing.
        if (object.getWalls() != null) {
			final MapFloorWallDaoBase mapFloorWallDao =
					new MapFloorWallDao(context);
            mapFloorWallDao.setDatabase(this.database);

            for (final MapWall child : object.getWalls()) {
                // A wall gets its floor from the object reference, not from an id argument, so it
                // is set before the upsert.
                child.setFloor(object);
                mapFloorWallDao.upsertWall(child);
            }
        }
        if (object.getRoofs() != null) {
			final MapFloorRoofDaoBase mapFloorRoofDao =
					new MapFloorRoofDao(context);
            mapFloorRoofDao.setDatabase(this.database);

            for (final MapRoof child : object.getRoofs()) {
                // saveWithParent updates a roof that already exists or inserts it under this
                // floor.
                mapFloorRoofDao.saveWithParent(child, parentId);
            }
        }

        // The new floor's row id, narrowed to int.
        return rowId;
    }

    /**
     * Update for a Building.
     * @param object The object to save.
     * @param buildingId The Id of the Building.
     * @return The number of updated rows.
     */
    public int updateForBuilding(MapFloor object, int buildingId) {
        final ContentValues values = FloorValues.toContentValues(object);
        // The update rewrites the building link, so a floor saved under another building moves
        // there.
        values.put("MapBuilding_floors_internal_id", Integer.valueOf(buildingId));

        // Returns 0 when no row has this floor's id; walls and roofs are not touched by an update.
        return this.update(
                values,
                "id=?",
                new String[] { String.valueOf(object.getId()) });
    }

    /**
     * Save an object for a Building, either by creating or updating it if it already exists.
     * @param object The item to save.
     * @param buildingId The Id of the Building.
     * @return The number of items modified.
     */
    public int saveWithParent(MapFloor object, int buildingId) {
        // Whether the floor exists is decided by loading the row whose id is getId().
        if (this.loadFloor(object.getId()) != null) {
            // An update keeps the stored id, so the object's id is left as it was.
            return this.updateForBuilding(object, buildingId);
        } else {
            // A nonzero new row id counts as one modified floor; zero counts as none.
            return this.insertWithParent(object, buildingId) == 0 ? 0 : 1;
        }
    }

    /**
     * @param object The object to insert.
     * @param buildingId The Id of the Building.
     * @return The Id of the inserted object.
     */
    public long insertWithParent(MapFloor object, int buildingId) {
        // The id is removed, so the database assigns a new one even when the floor already had an
        // id.
        final ContentValues values = FloorValues.toContentValuesWithLink(object, buildingId);
        values.remove("id");

        // The new id is set as the floor's id before the children are linked, because walls
        // take their link from the object.
        final int rowId = (int) super.insert(null, values);
        object.setId(rowId);

        final MapFloorWallDao mapFloorWallDao =
				new MapFloorWallDao(context);
        mapFloorWallDao.setDatabase(this.database);

        if (object.getWalls() != null) {
            for (final MapWall child : object.getWalls()) {
                // Each wall is pointed at this floor object, which now carries the new row id.
                child.setFloor(object);
                // Walls are updated, not inserted, so walls without stored rows are not created
                // here.
                mapFloorWallDao.updateWall(child);
            }
        }
        final MapFloorRoofDao mapFloorRoofDao =new
				MapFloorRoofDao(context);

        // Both child DAOs run against the same database object as this DAO.
        mapFloorRoofDao.setDatabase(this.database);

        if (object.getRoofs() != null) {
            for (final MapRoof child : object.getRoofs()) {
                // saveWithParent relinks a stored roof to the new row id or inserts it under it.
                mapFloorRoofDao.saveWithParent(child, rowId);
            }
        }

        // The new floor's row id, widened back to long.
        return rowId;
    }
    //endregion Create

    //region Misc
    protected Cursor queryCursorById(int rowId) {
        final String[] selectionArgs = {String.valueOf(rowId)};

        // queryCursorById and queryById run the same query; only the parameter name differs.
        return super.query(FloorValues.qualifiedColumnNames, "floor.id = ?", selectionArgs, null, null, null);
    }

    /**
     * buildingId is compared with floor.id, the floor's own row id, not with the building link.
     */
    public Cursor queryById(int buildingId) {
        final String[] selectionArgs = {String.valueOf(buildingId)};

        return super.query(FloorValues.qualifiedColumnNames, "floor.id = ?", selectionArgs, null, null, null);
    }
    //endregion Misc

    //region Table
    /**
     * Return the SQL request to create the table
     * @return The CREATE TABLE statement.
     */
    public static String createTableSql() {
        // Floors link to building through MapBuilding_floors_internal_id, which may be null.
        return "CREATE TABLE floor (" +
                "MapBuilding_floors_internal_id INTEGER," +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "level INTEGER NOT NULL," +
                "thickness DOUBLE NOT NULL," +
                "height DOUBLE NOT NULL," +
                "materialType INTEGER NOT NULL," +
                "FOREIGN KEY(MapBuilding_floors_internal_id) REFERENCES building (id)" +
                ");";
    }

    /**
     * Table and query source are the same single table, with no join.
     */
    @Override
    public String getTableName() {
        return "floor";
    }

    @Override
    public String getQueryTable() {
        return "floor";
    }
    //endregion Table
}
