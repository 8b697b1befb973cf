/*
 * Answers content provider calls on three URI shapes: the client collection, one client by id, and
 * the metrics of one client. The static block registers these shapes on the provider's shared URI
 * matcher once, when the class loads, and each method switches on the matched code. Client rows go
 * through the AccessPointConnectedDao given to the base class; metrics go through an
 * AccessPointMetricDao on the same database. Writes that change at least one row notify the URI's
 * observers, and query cursors are registered on the URI, so open cursors see those changes.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

/**
 * Serves "client" rows (the clients connected to an access point) as a collection, by id, and
 * the metrics of one client.
 */
public abstract class ClientHandlerBase extends TypedTableHandler<Client> {
    /**
     * Base URI of the collection; insert appends the new row id to it.
     */
    public static Uri clientUri;

    static {
        ClientHandlerBase.clientUri = OptimismeProvider.buildContentUri("client");
        // The # segment matches only digits, so the id read from path segment 1 is numeric.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "client", 1355342584);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "client/#", 1355342585);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "client/#/metrics", 1355342586);
    }

    public ClientHandlerBase(OptimismeProvider provider) {
        super(provider, new AccessPointConnectedDao(provider.getContext()));
        // Records the same three codes in the inherited uriCodes collection.
        this.uriCodes.add(1355342584);
        this.uriCodes.add(1355342585);
        this.uriCodes.add(1355342586);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        int result;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1355342585: // Client item
            // Path segment 0 is "client" and segment 1 the id, which is bound as an argument; the
            // caller's where and args are ignored for an item.
            result = dataSource.delete("id = ?", new String[] {uri.getPathSegments().get(1)});
            break;

        case 1355342584: // Client collection
            result = dataSource.delete(where, args);
            break;

        default:
            // Any other code, the metrics URI included, yields -1 and therefore no notification.
            result = -1;
            break;
        }

        // Only a change of at least one row notifies observers; 0 or -1 stays silent.
        if (result > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1355342585: // Client item
            type = "vnd.android.cursor.item/" + OptimismeProvider.authority + ".client";
            break;

        case 1355342584: // Client collection
        // The metrics URI reports the same dir type as the collection.
        case 1355342586: // Metrics of a client
            type = "vnd.android.cursor.dir/" + OptimismeProvider.authority + ".client";
            break;
        }

        // Unmatched URIs get null.
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;

        // Only the collection URI accepts inserts; any other URI returns null.
        if (MainProvider.getUriMatcher().match(uri) == 1355342584) {
            // When values is empty, "id" goes in the null-column slot, following the
            // SQLiteDatabase.insert convention of naming a column to fill with NULL so that an
            // empty row can still be written.
            int newId = (int) this.dataSource.insert(values.size() > 0 ? null : "id", values);

            // An id of 0 or below, such as -1 for a failed insert, gives a null Uri and no
            // notification; id 42 gives the collection URI plus "/42".
            if (newId > 0) {
                result = Uri.withAppendedPath(clientUri, String.valueOf(newId));
                this.context.getContentResolver().notifyChange(uri, null);
            }
        }

        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor result = null;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1355342585: // Client item
            // The item query fixes its own columns and id clause, ignoring projection, selection
            // and sortOrder.
            result = this.dataSource.query(ClientValues.qualifiedColumnNames, "client.id = ?",
                    new String[] {uri.getPathSegments().get(1)}, null, null, null);
            break;

        case 1355342584: // Client collection
            result = this.dataSource.query(projection, selection, selectionArgs, null, null, sortOrder);
            break;

        case 1355342586: // Metrics of a client
        {
            // A fresh metric DAO is made per query and pointed at this handler's database; the
            // client id is parsed from path segment 1.
            AccessPointMetricDao dao = new AccessPointMetricDao(this.context);
            dao.setDatabase(this.getDatabase());
            result = dao.queryByClient(Integer.parseInt(uri.getPathSegments().get(1)),
                    MetricValues.qualifiedColumns, selection, selectionArgs, null);
        }
        break;
        }

        if (result != null) {
            // Registers the cursor on the request URI so the notifyChange calls of the write
            // methods reach it.
            result.setNotificationUri(this.context.getContentResolver(), uri);
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        int result;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1355342585: // Client item
            // Binds the id the same way as delete; where and args are ignored for an item.
            result = dataSource.update(values, "id = ?", new String[] {uri.getPathSegments().get(1)});
            break;

        case 1355342584: // Client collection
            result = this.dataSource.update(values, where, args);
            break;

        default:
            // Unmatched codes, the metrics URI among them, give -1 with no notification.
            result = -1;
            break;
        }

        if (result > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }
}
