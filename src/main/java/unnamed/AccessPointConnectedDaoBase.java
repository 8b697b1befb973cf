package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DAO for the {@link Client} rows of the client table.
 */

@SuppressWarnings("unused")
public abstract class AccessPointConnectedDaoBase extends ContextDao {

    //region Properties
    @Override
    public long save(Object object) {
        // Any object other than a Client throws ClassCastException. This always inserts, with the
        // access point link written as 0, and never updates.
        return insertWithChildren((Client) object);
    }

    @Override
    public Object readEntity(Cursor cursor) {
        return readClient(cursor);
    }
    //endregion Properties

    //region Constructor
    public AccessPointConnectedDaoBase(Context context) {
        super(context);
    }
    //endregion Constructor

    //region Read
    public Client readClient(Cursor cursor) {
        return ClientValues.fromCursor(cursor);
    }

    /**
     * Loads one client by id together with its metrics.
     */
    public Client loadClient(int rowId) {
        // A missing row closes the cursor and returns null, and saveWithParent relies on that to
        // choose insert.
        Cursor cursor = queryCursorById(rowId);
        // With no match the cursor is closed and null returned: there is no such client.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            return null;
        }

        // Only the first row is read. The id is the primary key, so at most one row matches.
        Client object = readClient(cursor);
        cursor.close();

        // Load the metrics of this client
        final AccessPointMetricDao accessPointPointDao =
                new AccessPointMetricDao(context);
        // The metric DAO works on this DAO's database instead of its own.
        accessPointPointDao.setDatabase(this.database);
        final Cursor childCursor =
                accessPointPointDao.queryByClient(object.getId(),
                        MetricTable.qualifiedColumns,
                        null,
                        null,
                        null);

        // The child cursor is closed only after toList has read it.
        object.setMetrics(accessPointPointDao.toList(childCursor));
        childCursor.close();

        return object;
    }

    /**
     * Query clients connected to an AccessPoint.
     *
     * @param accessPointId The Id of the AccessPoint.
     * @param columns       The columns to include in the cursor.
     * @param selection     An optional WHERE clause, without the WHERE word.
     * @param selectionArgs An optional substitutions for the question marks in the WHERE clause.
     * @param orderBy       An optional ORDER BY clause.
     * @return The cursor of the items.
     */
    public Cursor queryByAccessPoint(int accessPointId,
                                     String[] columns,
                                     String selection,
                                     String[] selectionArgs,
                                     String orderBy) {
        final String clientAccessPointId =
                String.valueOf(accessPointId);

        final String fullSelection;
        final String[] fullSelectionArgs;

        // A caller's clause is ANDed with the parent link, and the parent id is added as the last
        // argument to fill the extra "?".
        if (!StringUtils.isEmpty(selection)) {
            fullSelection = "(" + selection + ")"
                    + " AND AccessPoint_connected_internal_id= ?";
            // If selectionArgs is null, ArrayUtils.add returns a one-element array holding just
            // the id.
            fullSelectionArgs = ArrayUtils.add(
                    selectionArgs,
                    clientAccessPointId);
        } else {
            // Without a caller clause, only the parent link filters the rows.
            fullSelection = "AccessPoint_connected_internal_id= ?";
            fullSelectionArgs = new String[]{
                    clientAccessPointId
            };
        }

        return this.query(columns, fullSelection, fullSelectionArgs, null, null, orderBy);
    }
    //endregion Read

    //region Create
    public long insertWithChildren(Client object) {
        int rowId = 0;
        /* Build a map of values */
        final ContentValues values =
                ClientValues.toContentValuesWithLink(object, 0);

        // The id is dropped so the database assigns one; an empty map falls back to the "id"
        // null-column hack.
        values.remove("id");
        if (values.size() != 0) {
            // The row id is narrowed to int, as are all ids in this DAO.
            rowId = (int) super.insert(null, values);
        } else {
            rowId = (int) super.insert("id", values);
        }


        // The id is set before the metrics are saved, so each metric is linked to the new row.
        object.setId(rowId);

        // Also insert children

        if (object.getMetrics() != null) {
            final AccessPointMetricDaoBase clientPointDao =
                    new AccessPointMetricDao(context);
            clientPointDao.setDatabase(this.database);

            for (final Metric child : object.getMetrics()) {
                clientPointDao.saveClientMetric(child,rowId);
            }
        }


        return rowId;
    }

    /**
     * Update for an AccessPoint.
     *
     * @param object        The object to save.
     * @param accessPointId The Id of the AccessPoint.
     * @return The number of updated rows.
     */
    public int updateForAccessPoint(Client object,
                                    int accessPointId) {
        // The values hold no link column of their own, so the put below sets it.
        final ContentValues values = ClientValues.toContentValues(object);
        // The update rewrites the access point link, so saving a client under another access point
        // moves it there.
        values.put("AccessPoint_connected_internal_id", Integer.valueOf(accessPointId));

        // This returns 0 when no row has the client's id.
        return this.update(
                values,
                "id=?",
                new String[]{String.valueOf(object.getId())});
    }

    /**
     * Save an object for a AccessPoint, either by creating or updating it if it already exists.
     *
     * @param object        The item to save.
     * @param accessPointId The Id of the AccessPoint.
     * @return The number of items modified.
     */
    public int saveWithParent(Client object,
                              int accessPointId) {
        // Whether the client already exists is decided by loading the row whose id is getOrder().
        if (this.loadClient(object.getId()) != null) {
            // loadClient also loads the metrics just for this check. The update writes only the
            // client row, never its metrics.
            return this.updateForAccessPoint(object, accessPointId);
        } else {
            // The insert branch returns 1 for any nonzero row id and 0 otherwise, to match the
            // update's row count.
            return this.insertWithParent(object, accessPointId) == 0 ? 0 : 1;
        }
    }

    /**
     * @param object        The object to insert.
     * @param accessPointId The Id of the AccessPoint.
     * @return The Id of the inserted object.
     */
    public long insertWithParent(Client object,
                                 int accessPointId){
        final ContentValues values =
                ClientValues.toContentValuesWithLink(object, accessPointId);
        values.remove("id");

        // There is no null-column hack here, so this insert needs a nonempty map.
        final int rowId = (int) super.insert(null, values);
        object.setId(rowId);

        final AccessPointMetricDao accessPointPointDao =
                new AccessPointMetricDao(context);
        accessPointPointDao.setDatabase(this.database);

        // A null metrics list inserts the client alone.
        if (object.getMetrics() != null) {
            for (final Metric point : object.getMetrics()) {
                // saveClientMetric relinks a stored metric to the new row id or inserts it under
                // it.
                accessPointPointDao.saveClientMetric(point,rowId);
            }
        }

        return rowId;
    }
    //endregion Create

    //region Misc
    protected Cursor queryCursorById(int rowId) {
        // The id is bound as a string argument, matching SQLite's "?" binding.
        final String[] selectionArgs = {String.valueOf(rowId)};

        // The id is table-qualified to match the qualified column list.
        return super.query(
                ClientValues.qualifiedColumnNames,
                "client.id = ?",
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
        // The client table links to access_point through AccessPoint_connected_internal_id, a
        // column that may be null.
        return "CREATE TABLE client (" +
                "AccessPoint_connected_internal_id INTEGER," +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "mac VARCHAR NOT NULL," +
                "hostName VARCHAR NOT NULL," +
                "x DOUBLE NOT NULL," +
                "y DOUBLE NOT NULL," +
                "z DOUBLE NOT NULL," +
                "bandValue INTEGER NOT NULL," +
                "technologyValue INTEGER NOT NULL," +
                "channel INTEGER NOT NULL," +
                "FOREIGN KEY(AccessPoint_connected_internal_id) REFERENCES access_point (id)" +
                ");";
    }

    @Override
    public String getTableName() {
        // The table read from and the table written to are the same, client.
        return "client";
    }

    @Override
    public String getQueryTable() {
        return "client";
    }
    //endregion Table
}
