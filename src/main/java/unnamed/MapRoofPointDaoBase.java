package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DAO for the {@link MapRoofPoint} rows of the roofpoint table.
 */

@SuppressWarnings("unused")
public abstract class MapRoofPointDaoBase extends ContextDao {

    //region Properties
    @Override
    public long save(Object object) {
        return insertEntity((MapRoofPoint)object);
    }

    @Override
    public Object readEntity(Cursor cursor) {
        return readRoofPoint(cursor);
    }
    //endregion Properties

    //region Constructor
    public MapRoofPointDaoBase(Context context) {
        super(context);
    }
    //endregion Constructor

    //region Read
    public MapRoofPoint readRoofPoint(Cursor cursor) {
        return RoofPointValues.fromCursor(cursor);
    }

    /**
     * Loads one roof point by id; it has no children.
     */
    public MapRoofPoint loadRoofPoint(int rowId) {
        Cursor cursor = queryCursorById(rowId);
        // With no match the cursor is closed and null returned: there is no such point.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            return null;
        }

        MapRoofPoint object = readRoofPoint(cursor);
        cursor.close();

        return object;
    }

    /**
     * Query items for a Roof.
     * @param roofId The Id of the Roof.
     * @param columns The columns to include in the cursor.
     * @param selection An optional WHERE clause, without the WHERE word.
     * @param selectionArgs An optional substitutions for the question marks in the WHERE clause.
     * @param orderBy An optional ORDER BY clause.
     * @return The cursor of the items.
     */
    public Cursor queryByRoof(int roofId,
                              String[] columns,
                              String selection,
                              String[] selectionArgs,
                              String orderBy) {
        final String roofpointRoofId = String.valueOf(roofId);

        final String fullSelection;
        final String[] fullSelectionArgs;

        // A caller's clause is ANDed with the roof link, and the roof id is added as the last
        // argument to fill the extra "?".
        if (!StringUtils.isEmpty(selection)) {
            fullSelection = "(" + selection + ") AND MapRoof_roofPoints_internal_id= ?";
            fullSelectionArgs = ArrayUtils.add(selectionArgs, roofpointRoofId);
        } else {
            fullSelection = "MapRoof_roofPoints_internal_id= ?";
            fullSelectionArgs = new String[] { roofpointRoofId };
        }

        return this.query(columns, fullSelection, fullSelectionArgs, null, null, orderBy);
    }

    //endregion Read

    //region Create
    public long insertEntity(MapRoofPoint object) {
        int rowId = 0;
        /* Build a map of values */
        final ContentValues values =
                RoofPointValues.toContentValuesForRoof(object, 0);

        // The id is removed so the database assigns it; an empty map falls back to the "id"
        // null-column hack.
        values.remove("id");
        if (values.size() != 0) {
            // The row id is cast to int; ids above Integer.MAX_VALUE would wrap.
            rowId = (int) super.insert(null, values);
        } else {
            rowId = (int) super.insert("id", values);
        }


        object.setId(rowId);

        return rowId;
    }

    /**
     * Update for a Roof.
     * @param object The object to save.
     * @param roofId The Id of the Roof.
     * @return The number of updated rows.
     */
    public int updateForRoof(MapRoofPoint object, int roofId) {
        final ContentValues values = RoofPointValues.toContentValues(object);
        // The update rewrites the roof link, so a point saved under another roof moves there.
        values.put("MapRoof_roofPoints_internal_id", Integer.valueOf(roofId));

        return this.update(
                values,
                "id=?",
                new String[] { String.valueOf(object.getId()) });
    }

    /**
     * Save an object for a Roof, either by creating or updating it if it already exists.
     * @param object The item to save.
     * @param roofId The Id of the Roof.
     * @return The number of items modified.
     */
    public int saveWithParent(MapRoofPoint object, int roofId) {
        // Whether the point exists is decided by loading the row whose id is getIndex().
        if (this.loadRoofPoint(((MapRoofPoint)object).getId()) != null) {
            return this.updateForRoof(object, roofId);
        } else {
            // A nonzero new row id counts as one modified item; zero counts as none.
            return this.insertWithParent(object, roofId) == 0 ? 0 : 1;
        }
    }

    /**
     * @param object The object to insert.
     * @param roofId The Id of the Roof.
     * @return The Id of the inserted object.
     */
    public long insertWithParent(MapRoofPoint object, int roofId) {
        final ContentValues values = RoofPointValues.toContentValuesForRoof(object, roofId);
        values.remove("id");

        final int rowId = (int) super.insert(null, values);
        object.setId(rowId);

        return rowId;
    }
    //endregion Create

    //region Misc
    protected Cursor queryCursorById(int rowId) {
        final String[] selectionArgs = {String.valueOf(rowId)};

        return super.query(RoofPointValues.qualifiedColumns, "roofpoint.id = ?", selectionArgs, null, null, null);
    }
    //endregion Misc

    //region Table
    /**
     * Return the SQL request to create the table
     * @return The CREATE TABLE statement.
     */
    public static String createTableSql() {
        // A point stores only x and y; its roof link may be null.
        return "CREATE TABLE roofpoint (" +
                "MapRoof_roofPoints_internal_id INTEGER," +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "x DOUBLE NOT NULL," +
                "y DOUBLE NOT NULL," +
                "FOREIGN KEY(MapRoof_roofPoints_internal_id) REFERENCES roof (id)" +
                ");";
    }

    @Override
    public String getTableName() {
        return "roofpoint";
    }

    @Override
    public String getQueryTable() {
        return "roofpoint";
    }
    //endregion Table
}
