/*
 * Converts Metric objects to ContentValues and back for the metric table, whose rows can point at
 * an access point and a client through two owner columns. The column arrays list the same five
 * names, bare and prefixed with the table name for queries. Writing goes from
 * toContentValuesForMetric through MetricTable's conversion before the owner keys are added;
 * reading creates a Metric and fills it from the cursor's current row.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class MetricValues {

    public static final String[] columns = new String[]{
            "AccessPoint_metrics_internal_id",
            "Client_metrics_internal_id",
            "id",
            "name",
            "value",
    };

    public static final String[] qualifiedColumns = new String[]{
            "metric.AccessPoint_metrics_internal_id",
            "metric.Client_metrics_internal_id",
            "metric.id",
            "metric.name",
            "metric.value",
    };

    /**
     * Both owner ids are stored as strings; an access point 2 and a client 6 give "2" and "6".
     */
    public static ContentValues toContentValuesForMetric(Metric item, int _accessPointId, int _clientId) {
        final ContentValues values = MetricTable.toContentValues(item);
        values.put("AccessPoint_metrics_internal_id", String.valueOf(_accessPointId));
        values.put("Client_metrics_internal_id", String.valueOf(_clientId));
        return values;
    }

    public static ContentValues toContentValues(Metric item) {

        final ContentValues values = new ContentValues();
        values.put("id", String.valueOf(item.getMetricId()));

        if (item.getName() != null) {
            values.put("name", item.getName());
        }
        values.put("value", String.valueOf(item.getValue()));

        return values;
    }

    public static Metric fromCursor(final Cursor cursor) {

        final Metric item = new Metric();
        MetricTable.fillFromCursor(cursor, item);

        return item;
    }

    /**
     * Reads only the current row and does nothing on an empty cursor; a column missing from the
     * cursor leaves that field unchanged, and the two owner columns are never read back.
     */
    public static void fillFromCursor(final Cursor cursor, final Metric item) {

        if (cursor.getCount() != 0) {

            int columnIndex;

            columnIndex = cursor.getColumnIndex("id");
            if (columnIndex > -1) {
                item.setMetricId(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("name");
            if (columnIndex > -1) {
                item.setName(cursor.getString(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("value");
            if (columnIndex > -1) {
                item.setValue(cursor.getDouble(columnIndex));
            }

        }
    }
}
