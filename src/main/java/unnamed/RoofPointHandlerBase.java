/*
 * Serves the roof point table through a content provider, with a collection URI and a numeric item
 * URI registered in a static block and a MapRoofPointDao as the data source. Each operation
 * switches on the code the URI matcher returns and returns straight from its case. Item URIs act
 * on the row whose id is the last path segment, while collection URIs pass the caller's where
 * clause and arguments through. Delete and update notify observers only when rows changed, insert
 * only when it produced a URI, and query registers the URI on the cursor it returns.
 * RoofHandlerBase reads the points of one roof with its own MapRoofPointDao.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

public abstract class RoofPointHandlerBase extends TypedTableHandler<MapRoofPoint> {
    public static Uri roofPointUri;

    static {
        roofPointUri = OptimismeProvider.buildContentUri("maproofpoint");
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "maproofpoint", 968663232);
        // "#" restricts the item pattern to numeric ids, so "maproofpoint/9" matches and
        // "maproofpoint/x" is unmatched.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "maproofpoint/#", 968663233);
    }

    public RoofPointHandlerBase(final OptimismeProvider provider) {
        super(provider, new MapRoofPointDao(provider.getContext()));
        this.uriCodes.add(968663232);
        this.uriCodes.add(968663233);
    }

    @Override
    public int delete(final Uri uri, final String where, final String[] args) {
        switch (MainProvider.getUriMatcher().match(uri)) {
            case 968663233: {
                // For "maproofpoint/9" the segments are "maproofpoint" and "9". The caller's where
                // clause is not used on this branch.
                final String id = uri.getPathSegments().get(1);
                final String[] whereArgs = { "" };
                whereArgs[0] = id;
                int rowsDeleted = this.dataSource.delete("id = ?", whereArgs);
                // A count of zero sends no notification, so observers are not woken for a delete
                // that matched nothing.
                if (rowsDeleted > 0) {
                    this.context.getContentResolver().notifyChange(uri, null);
                }
                return rowsDeleted;
            }
            case 968663232: {
                int rowsDeleted = this.dataSource.delete(where, args);
                if (rowsDeleted > 0) {
                    this.context.getContentResolver().notifyChange(uri, null);
                }
                return rowsDeleted;
            }
            default: {
                // Unmatched URIs return -1 instead of a row count.
                return -1;
            }
        }
    }

    @Override
    public String getType(final Uri uri) {
        final String itemType = "vnd.android.cursor.item/" + OptimismeProvider.authority + ".";
        final String dirType = "vnd.android.cursor.dir/" + OptimismeProvider.authority + ".";
        // An unmatched URI returns null as its type.
        switch (MainProvider.getUriMatcher().match(uri)) {
            case 968663233: {
                return itemType + "maproofpoint";
            }
            case 968663232: {
                return dirType + "maproofpoint";
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        Uri result = null;
        if (MainProvider.getUriMatcher().match(uri) == 968663232) {
            int newId;
            // When values is empty, "id" is given as the column the insert may fill with null, so
            // the insert still names one column.
            if (values.size() > 0) {
                newId = (int)this.dataSource.insert(null, values);
            }
            else {
                newId = (int)this.dataSource.insert("id", values);
            }
            // A non-positive id leaves result null. Row 9 instead gives the collection URI with
            // "/9" appended.
            if (newId > 0) {
                result = Uri.withAppendedPath(RoofPointHandlerBase.roofPointUri, String.valueOf(newId));
            }
        }
        if (result != null) {
            this.context.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor result = null;
        switch (MainProvider.getUriMatcher().match(uri)) {
            // Listing default first does not change matching. Unmatched URIs leave result null and
            // get no notification URI.
            default: {
                break;
            }
            case 968663232: {
                result = this.dataSource.query(projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }
            case 968663233: {
                result = this.queryRoofPointById(uri.getPathSegments().get(1));
                break;
            }
        }
        if (result != null) {
            result.setNotificationUri(this.context.getContentResolver(), uri);
        }
        return result;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String where, final String[] args) {
        switch (MainProvider.getUriMatcher().match(uri)) {
            case 968663233: {
                final String id = uri.getPathSegments().get(1);
                final String[] whereArgs = { "" };
                whereArgs[0] = id;
                // Only the path id restricts this update; the caller's where clause and arguments
                // are dropped.
                int rowsUpdated = this.dataSource.update(values, "id = ?", whereArgs);
                if (rowsUpdated > 0) {
                    this.context.getContentResolver().notifyChange(uri, null);
                }
                return rowsUpdated;
            }
            case 968663232: {
                int rowsUpdated = this.dataSource.update(values, where, args);
                if (rowsUpdated > 0) {
                    this.context.getContentResolver().notifyChange(uri, null);
                }
                return rowsUpdated;
            }
            default: {
                return -1;
            }
        }
    }

    private Cursor queryRoofPointById(final String id) {
        final String[] selectionArgs = { "" };
        selectionArgs[0] = id;
        // Binds the id as a selection argument. The item query always returns
        // RoofPointTable.qualifiedColumns, whatever projection the caller passed to query.
        return this.dataSource.query(RoofPointTable.qualifiedColumns, "roofpoint.id = ?", selectionArgs, null, null, null);
    }
}
