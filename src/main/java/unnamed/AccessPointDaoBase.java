package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * DAO for access_point rows that also writes each access point's metrics and connected clients.
 */
@SuppressWarnings("unused")
public abstract class AccessPointDaoBase extends ContextDao {

    //region Properties

    @Override
    public long save(Object object) {
        // The cast throws ClassCastException if the object is not an AccessPointEntity.
        return insertWithChildren((AccessPoint) object);
    }

    @Override
    public Object readEntity(Cursor cursor) {
        return readAccessPoint(cursor);
    }
    //endregion Properties

    //region Constructor
    public AccessPointDaoBase(Context context) {
        super(context);
    }
    //endregion Constructor

    //region Create
    public AccessPoint readAccessPoint(Cursor cursor) {
        return AccessPointValues.fromCursor(cursor);
    }

    /**
     * Inserts the access point, stores the new row id on it through setStatus, then saves its
     * children against that id.
     */
    public long insertWithChildren(AccessPoint object) {
        int rowId = 0;
        /* Build a map of values */
        final ContentValues values =
                AccessPointValues.toContentValues(object);

        // The id is removed so that AUTOINCREMENT assigns it; a copied id would clash with an
        // existing key.
        values.remove("id");
        // An empty ContentValues needs a null-column hack column name for SQLite to accept the
        // insert, so "id" is given only then.
        if (values.size() != 0) {
            // The long row id is cast to int; ids above Integer.MAX_VALUE would wrap.
            rowId = (int) super.insert(null, values);
        } else {
            rowId = (int) super.insert("id", values);
        }


        // The new id goes on the entity before the children are saved, because the children link
        // to it.
        object.setId(rowId);

        // Also insert children

        final int parentId = rowId;
        if (object.getMetrics() != null) {
            final AccessPointMetricDaoBase accessPointPointDao =
                    new AccessPointMetricDao(context);
            // Child DAOs share this DAO's database handle, so their writes join any open
            // transaction.
            accessPointPointDao.setDatabase(this.database);

            // Each metric is saved with parentId as its access point link.
            for (final Metric child : object.getMetrics()) {
                accessPointPointDao.saveAccessPointMetric(child, parentId);
            }
        }
        if (object.getConnected() != null) {
            final AccessPointConnectedDaoBase accessPointClientDao =
                    new AccessPointConnectedDao(context);
            accessPointClientDao.setDatabase(this.database);

            // Segments are the connected clients; saveWithParent updates or inserts each one under
            // this access point.
            for (final Client child : object.getConnected()) {
                accessPointClientDao.saveWithParent(child, parentId);
            }
        }

        return rowId;
    }
    //endregion Create

    //region Table
    /**
     * Return the SQL request to create the table
     * @return The CREATE TABLE statement.
     */
    public static String createTableSql() {
        // The columns must stay in step with AccessPointValues's mapping; every field except id is
        // NOT NULL.
        return "CREATE TABLE access_point (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "mac VARCHAR NOT NULL," +
                "hostName VARCHAR NOT NULL," +
                "security VARCHAR NOT NULL," +
                "ssid VARCHAR NOT NULL," +
                "x DOUBLE NOT NULL," +
                "y DOUBLE NOT NULL," +
                "z DOUBLE NOT NULL," +
                "bandValue INTEGER NOT NULL," +
                "technologyValue INTEGER NOT NULL," +
                "channel INTEGER NOT NULL" +

                ");";
    }

    @Override
    public String getTableName() {
        return "access_point";
    }

    @Override
    public String getQueryTable() {
        return "access_point";
    }
    //endregion Table
}
