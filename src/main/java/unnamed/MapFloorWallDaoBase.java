package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Base DAO for the wall table; save and readEntity route the generic EntityDao calls to the typed
 * wall methods.
 */
public abstract class MapFloorWallDaoBase extends ContextDao {
    @Override
    public long save(Object object) {
        // Only a MapWall is accepted here; any other type fails the cast. Only the wall row is
        // written, and the building and floor objects are not saved.
        return insertWall((MapWall) object);
    }

    @Override
    public Object readEntity(Cursor c) {
        // The cursor must already be positioned on the row to read.
        return toWall(c);
    }

    public MapFloorWallDaoBase(Context context) {
        super(context);
    }

    /**
     * Convert a cursor to object.
     *
     * @param c Cursor positionned line.
     * @return Wall A wall.
     */
    public MapWall toWall(Cursor c) {
        // The cursor must already be positioned on a wall row.
        return WallValues.fromCursor(c);
    }

    /**
     * Load a database row into a wall object.
     *
     * @param id Row ID.
     * @return Wall A wall.
     */
    public MapWall loadWall(int id) {
        // The cursor is moved to the first row only when a row exists; with no match it is handed
        // to the mapper unpositioned.
        Cursor cursor = this.queryWallById(id);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        }
        MapWall ret = this.toWall(cursor);
        cursor.close();
        // The mapper leaves only the related building's id set, so the full building is loaded
        // through a helper that shares this DAO's open database.
        if (ret.getBuilding() != null) {
            MapBuildingDao buildingHelper = new MapBuildingDao(this.context);
            buildingHelper.setDatabase(this.database);
            ret.setBuilding(buildingHelper.loadBuilding(ret.getBuilding().getId()));
        }
        // The floor is resolved the same way, on the same database handle, so both reads use one
        // connection.
        if (ret.getFloor() != null) {
            MapFloorDao floorHelper = new MapFloorDao(this.context);
            floorHelper.setDatabase(this.database);
            ret.setFloor(floorHelper.loadFloor(ret.getFloor().getId()));
        }
        return ret;
    }

    /**
     * Query rows from a foreign-key perspective.
     *
     * @param floorId      Floor foreign key
     * @param columns      Columns to return
     * @param selection    Additional selection clause
     * @param selectionArg Arguments of the selection clause
     * @param orderBy      Sort order
     * @return Cursor to walls matching provided conditions.
     */
    public Cursor queryByFloor(int floorId, String[] columns, String selection, String[] selectionArg, String orderBy) {
        Cursor ret = null;
        String key = String.valueOf(floorId);
        String[] params;
        // With no extra clause the foreign-key test is the whole selection; otherwise it is ANDed
        // on and its argument appended last, so it binds to the final "?".
        boolean clauseIsEmpty = StringUtils.isEmpty(selection);
        if (!clauseIsEmpty) {
            // Example: selection "wallType = ?" with args {"2"} and floorId 7 gives "(wallType =
            // ?) AND floor_id= ?" with args {"2", "7"}.
            selection = "(" + selection + ") AND floor_id= ?";
            // A null selectionArg array still works, because ArrayUtils.add then returns just the
            // floor key.
            params = ArrayUtils.add(selectionArg, key);
        } else {
            params = new String[]{key};
            selection = "floor_id= ?";
        }
        ret = this.query(columns, selection, params, null, null, orderBy);
        return ret;
    }

    /**
     * Insert a wall in the database.
     *
     * @param wall Wall to insert
     * @return New wall ID.
     */
    public long insertWall(MapWall wall) {
        // The values come from the mapper, so its column set decides what is stored; the id it
        // carries is removed below.
        ContentValues newData = WallValues.toContentValues(wall);
        // The id is dropped so SQLite's AUTOINCREMENT assigns it.
        newData.remove("id");

        int newRowId;
        // When no columns remain, "id" is passed as the null-column hack, since SQLite cannot
        // insert a row with no values.
        if (newData.size() != 0) {
            // The long row id is narrowed to int, matching the int id field of the wall.
            newRowId = (int) this.insert(null, newData);
        } else {
            newRowId = (int) this.insert("id", newData);
        }
        // The new row id is narrowed to int and stored back on the wall; insert returns -1 on
        // failure, and that value is stored too.
        wall.setId(newRowId);
        return newRowId;
    }

    /**
     * Insert or update a wall in the database.
     *
     * @param wall Wall to insert or update.
     * @return Number of affected rows.
     */
    public int upsertWall(MapWall wall) {
        // Returns 1 when the insert yields a nonzero id and 0 otherwise; an existing wall reports
        // the update's row count.
        return this.loadWall(wall.getId()) != null ? this.updateWall(wall) : ((this.insertWall(wall) != 0) ? 1 : 0);
    }

    /**
     * Update a wall in the database.
     *
     * @param wall Wall to update.
     * @return Number of updated rows.
     */
    public int updateWall(MapWall wall) {
        // Every column the mapper fills is rewritten, not only the changed ones.
        ContentValues newData = WallValues.toContentValues(wall);
        String clause = "id = ?";
        // The row is matched by the wall's id.
        String[] args = new String[]{String.valueOf(wall.getId())};
        return this.update(newData, clause, args);
    }

    protected Cursor queryWallById(int id) {
        String[] requestArgs = new String[1];
        requestArgs[0] = String.valueOf(id);
        // The unqualified WallValues columns are used, while the id test names the "wall" table
        // explicitly.
        return this.query(WallValues.columns, "wall.id = ?", requestArgs, null, null, null);
    }

    /**
     * Both foreign keys are NOT NULL, so a wall must have a building and a floor to be stored.
     */
    public static String createTableSql() {
        // Every value column is NOT NULL, so an insert fails unless the mapper supplies the wall
        // type, the material type, both foreign keys and the two coordinate pairs.
        return "CREATE TABLE wall (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "wallType INTEGER NOT NULL," +
                "materialType INTEGER NOT NULL," +
                "building_id INTEGER NOT NULL," +
                "floor_id INTEGER NOT NULL," +
                "x0 DOUBLE NOT NULL," +
                "y0 DOUBLE NOT NULL," +
                "x1 DOUBLE NOT NULL," +
                "y1 DOUBLE NOT NULL," +
                "FOREIGN KEY(building_id) REFERENCES building (id)," +
                "FOREIGN KEY(floor_id) REFERENCES floor (id)" +
                ");";
    }

    @Override
    public String getTableName() {
        return "wall";
    }

    @Override
    public String getQueryTable() {
        return "wall";
    }
}
