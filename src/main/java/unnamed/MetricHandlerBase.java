/*
 * Serves the metric table through a content provider. A static block registers a collection URI
 * and a numeric item URI with the provider's URI matcher, and the constructor binds an
 * AccessPointMetricDao as the data source and records both match codes. Delete, getType, insert,
 * query and update each switch on the code the matcher returns for the URI. Item URIs act on the
 * one row whose id is in the path, while collection URIs pass the caller's where clause and
 * arguments through. Writes notify observers only when a row changed, and returned cursors watch
 * the URI they were queried with.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

public abstract class MetricHandlerBase extends TypedTableHandler<Metric> {
    public static Uri metricUri;

    static {
        MetricHandlerBase.metricUri = OptimismeProvider.buildContentUri("metric");
        // "#" in the item pattern matches only a numeric segment, so "metric/12" matches and
        // "metric/abc" does not.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "metric", 1993678384);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "metric/#", 1993678385);
    }

    public MetricHandlerBase(OptimismeProvider provider) {
        super(provider, new AccessPointMetricDao(provider.getContext()));
        // Adds both codes to the inherited uriCodes.
        this.uriCodes.add(1993678384);
        this.uriCodes.add(1993678385);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        int result;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1993678385: // Metric item
            String[] whereArgs = {""};
            // For "metric/12" the path segments are "metric" and "12", so index 1 is the row id
            // bound to the placeholder.
            whereArgs[0] = uri.getPathSegments().get(1);
            result = dataSource.delete("id = ?", whereArgs);
            // A zero count means nothing matched, so observers are told only of real changes.
            if (result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        case 1993678384: // Metric collection
            result = dataSource.delete(where, args);
            if (result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        default:
            // Any other URI is reported as -1 rather than as a row count.
            result = -1;
            break;
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;

        // Types follow the Android cursor convention: the item form for one row and the dir form
        // for the collection. An unmatched URI leaves the type null.
        String itemType = "vnd.android.cursor.item/" + OptimismeProvider.authority + ".";
        String dirType = "vnd.android.cursor.dir/" + OptimismeProvider.authority + ".";

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1993678385: // Metric item
            type = itemType + "metric";
            break;

        case 1993678384: // Metric collection
            type = dirType + "metric";
            break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;

        // Only the collection URI accepts inserts, so an item URI falls through with result null.
        if (MainProvider.getUriMatcher().match(uri) == 1993678384)
        {
            int newId = 0;

            // With no values, "id" is passed as the column the insert may set to null, so the
            // statement still names a column.
            if (values.size() > 0) {
                newId = (int)this.dataSource.insert(null, values);
            } else {
                newId = (int)this.dataSource.insert("id", values);
            }

            // A non-positive id leaves result null, so the caller gets null and no change is
            // notified. Row 7 yields the metric URI with "/7" appended.
            if (newId > 0) {
                result = Uri.withAppendedPath(metricUri, String.valueOf(newId));
            }
        }

        if (result != null) {
            // Notify data changed
            this.context.getContentResolver().notifyChange(uri, null);
        }

        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor result = null;

        switch (MainProvider.getUriMatcher().match(uri)) {

        case 1993678385: // Metric item
            // The item query ignores the caller's projection, selection and sort order and selects
            // the row whose id is the path segment.
            result = this.queryMetricById(uri.getPathSegments().get(1));
            break;

        case 1993678384: // Metric collection
        {
            result = this.dataSource.query(projection, selection,
                    selectionArgs, null, null, sortOrder);
        }
        break;
        }

        if (result != null) {
            // Ties the cursor to the queried URI, so its observers hear the notifyChange calls
            // made by the writes in this handler.
            result.setNotificationUri(this.context.getContentResolver(), uri);
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        int result = 0;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1993678385: // Metric item
            final String[] whereArgs = {""};
            whereArgs[0] = uri.getPathSegments().get(1);
            // On the item URI the caller's where clause and arguments are not used; only the id
            // from the path restricts the update.
            result = dataSource.update(values, "id = ?", whereArgs);
            if(result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        case 1993678384: // Metric collection
            result = this.dataSource.update(values, where, args);
            if(result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        default:
            // As in delete, an unmatched URI gives -1.
            result = -1;
            break;
        }
        return result;
    }

    /**
     * The id is bound as a selection argument, not spliced into the SQL text.
     */
    private Cursor queryMetricById(String id) {
        String[] selectionArgs = {""};
        selectionArgs[0] = id;
        return this.dataSource.query(MetricTable.qualifiedColumns, "metric.id = ?", selectionArgs, null, null, null);
    }
}
