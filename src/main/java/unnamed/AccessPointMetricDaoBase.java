package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Base DAO for metrics; a metric can hang from an access point or from a client through two
 * nullable foreign keys.
 */
public abstract class AccessPointMetricDaoBase extends ContextDao {
    @Override
    public long save(Object arg0) {
        return insertMetric((Metric) arg0);
    }

    @Override
    public Object readEntity(Cursor c) {
        return toMetric(c);
    }

    public AccessPointMetricDaoBase(Context context) {
        super(context);
    }

    /**
     * Convert a cursor to object.
     *
     * @param c Cursor positionned line.
     * @return Metric A metric.
     */
    public Metric toMetric(Cursor c) {
        return MetricValues.fromCursor(c);
    }

    /**
     * Load a database row into a metric object.
     *
     * @param id Row ID.
     * @return Metric A metric.
     */
    public Metric loadMetric(int id) {
        Cursor cursor = this.queryMetricById(id);
        // With no row found the cursor is closed and null returned.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            return null;
        }
        Metric ret = this.toMetric(cursor);
        cursor.close();

        return ret;
    }

    /**
     * Query rows from a foreign-key perspective.
     *
     * @param accessPointId Access_point foreign key
     * @param columns       Columns to return
     * @param selection     Additional selection clause
     * @param selectionArg  Arguments of the selection clause
     * @param orderBy       Sort order
     * @return Cursor to metrics matching provided conditions.
     */
    public Cursor queryByAccessPoint(int accessPointId, String[] columns, String selection, String[] selectionArg, String orderBy) {
        Cursor ret = null;
        String key = String.valueOf(accessPointId);
        String[] params;
        boolean clauseIsEmpty = StringUtils.isEmpty(selection);
        // The caller's arguments come first and the access point key last, matching the order of
        // the "?" placeholders.
        if (!clauseIsEmpty) {
            selection = "(" + selection + ") AND AccessPoint_metrics_internal_id= ?";
            params = ArrayUtils.add(selectionArg, key);
        } else {
            params = new String[]{key};
            selection = "AccessPoint_metrics_internal_id= ?";
        }
        ret = this.query(columns, selection, params, null, null, orderBy);
        return ret;
    }

    /**
     * Query rows from a foreign-key perspective.
     *
     * @param clientId     Client foreign key
     * @param columns      Columns to return
     * @param selection    Additional selection clause
     * @param selectionArg Arguments of the selection clause
     * @param orderBy      Sort order
     * @return Cursor to metrics matching provided conditions.
     */
    public Cursor queryByClient(int clientId, String[] columns, String selection, String[] selectionArg, String orderBy) {
        Cursor ret = null;
        String key = String.valueOf(clientId);
        String[] params;
        boolean clauseIsEmpty = StringUtils.isEmpty(selection);
        // Same composition as queryByAccessPoint, keyed on the client column.
        if (!clauseIsEmpty) {
            selection = "(" + selection + ") AND Client_metrics_internal_id= ?";
            params = ArrayUtils.add(selectionArg, key);
        } else {
            params = new String[]{key};
            selection = "Client_metrics_internal_id= ?";
        }
        ret = this.query(columns, selection, params, null, null, orderBy);
        return ret;
    }

    /**
     * Insert a metric in the database.
     *
     * @param metric Metric to insert
     * @return New metric ID.
     */
    public long insertMetric(Metric metric) {
        // Both parent keys are passed as 0 here, giving a metric with no access point or client
        // link.
        ContentValues newData = MetricValues.toContentValuesForMetric(
                metric
                , 0
                , 0);
        newData.remove("id");

        int newRowId;
        // If no values remain, "id" is used as the null-column hack so the empty insert is still
        // valid SQL.
        if (newData.size() != 0) {
            newRowId = (int) this.insert(null, newData);
        } else {
            newRowId = (int) this.insert("id", newData);
        }
        // The new id is written back to the metric, narrowed to int.
        metric.setMetricId(newRowId);
        return newRowId;
    }

    /**
     * Update only the access point association.
     *
     * @param metric  Metric to update.
     * @param keyFrom Access point id to associate.
     * @return Number of updated entities.
     */
    public int updateAccessPointId(Metric metric, int keyFrom) {
        // All mapped columns are rewritten; only the access point key is overridden with keyFrom.
        ContentValues newData = MetricValues.toContentValues(metric);
        newData.put("AccessPoint_metrics_internal_id", keyFrom);
        String clause = "id=?";
        String[] args = new String[]{String.valueOf(metric.getMetricId())};
        return this.update(newData, clause, args);
    }

    /**
     * Insert or update a metric in the database.
     *
     * @param metric  Metric to insert or update.
     * @param keyFrom AccessPoint id to associate.
     * @return Number of affected rows.
     */
    public int saveAccessPointMetric(Metric metric, int keyFrom) {
        // Returns the update count for an existing metric, or 1/0 for whether the insert returned
        // a nonzero id.
        return loadMetric(metric.getMetricId()) != null ? updateAccessPointId(metric, keyFrom) : ((insertAccessPointMetric(metric, keyFrom) != 0) ? 1 : 0);
    }

    /**
     * Enter new entity having a parent (keyto).
     *
     * @param metric  Metric to insert.
     * @param keyFrom access_point_id.
     * @return The new metric ID.
     */
    public long insertAccessPointMetric(Metric metric, int keyFrom) {
        // Only the access point key is set; the client key is passed as 0. As in insertMetric,
        // the new id is written back to the metric.
        ContentValues newData = MetricValues.toContentValuesForMetric(metric, keyFrom, 0);
        newData.remove("id");
        int newRowId = (int) this.insert(null, newData);
        metric.setMetricId(newRowId);
        return newRowId;
    }

    /**
     * Update only the client association.
     *
     * @param metric Metric to update.
     * @param keyTo  Client id to associate.
     * @return Number of updated entities.
     */
    public int updateClientId(Metric metric, int keyTo) {
        // All mapped columns are rewritten, with the client key overridden by keyTo.
        ContentValues newData = MetricValues.toContentValues(metric);
        newData.put("Client_metrics_internal_id", keyTo);
        String clause = "id=?";
        String[] args = new String[]{String.valueOf(metric.getMetricId())};
        return this.update(newData, clause, args);
    }

    /**
     * Insert or update a metric in the database.
     *
     * @param metric Metric to insert or update.
     * @param keyTo  Client id to associate.
     * @return Number of affected rows.
     */
    public int saveClientMetric(Metric metric, int keyTo) {
        // Mirrors saveAccessPointMetric for the client link.
        return loadMetric(metric.getMetricId()) != null ? updateClientId(metric, keyTo) : ((insertClientMetric(metric, keyTo) != 0) ? 1 : 0);
    }

    /**
     * Enter new entity having a parent (keyto).
     *
     * @param metric Metric to insert.
     * @param keyTo  client_id.
     * @return The new metric ID.
     */
    public long insertClientMetric(Metric metric, int keyTo) {
        // Only the client key is set; the access point key is passed as 0.
        ContentValues newData = MetricValues.toContentValuesForMetric(metric, 0, keyTo);
        newData.remove("id");
        int newRowId = (int) this.insert(null, newData);
        metric.setMetricId(newRowId);
        return newRowId;
    }

    protected Cursor queryMetricById(int id) {
        String[] requestArgs = new String[1];
        requestArgs[0] = String.valueOf(id);
        return this.query(MetricValues.columns, "metric.id = ?", requestArgs, null, null, null);
    }

    public static String createTableSql() {
        // Both parent keys are nullable, so a metric may exist without either parent.
        return "CREATE TABLE metric (" +
                "AccessPoint_metrics_internal_id INTEGER," +
                "Client_metrics_internal_id INTEGER," +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR NOT NULL," +
                "value DOUBLE NOT NULL," +
                "FOREIGN KEY(AccessPoint_metrics_internal_id) REFERENCES access_point (id)," +
                "FOREIGN KEY(Client_metrics_internal_id) REFERENCES client (id)" +
                ");";
    }

    @Override
    public String getTableName() {
        return "metric";
    }

    @Override
    public String getQueryTable() {
        return "metric";
    }
}
