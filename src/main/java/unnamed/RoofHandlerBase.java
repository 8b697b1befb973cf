/*
 * Serves the roof table through a content provider. A static block registers the collection, item
 * and roof-points URIs with the provider's URI matcher, and the constructor binds a
 * MapFloorRoofDao and records all three codes. Delete, insert and update act on the roof table
 * alone: by id for item URIs and by the caller's where clause for the collection. The roof-points
 * URI is read-only. Query answers it by asking a roof point DAO for the points of the roof whose
 * id is in the path, while delete and update report -1 for it and insert returns null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

public abstract class RoofHandlerBase extends TypedTableHandler<MapRoof> {
    public static Uri roofUri;

    static {
        RoofHandlerBase.roofUri = OptimismeProvider.buildContentUri("maproof");
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "maproof", 1793645520);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "maproof/#", 1793645521);
        // The nested pattern carries the roof id in its middle segment: "maproof/4/roofpoints" has
        // segments "maproof", "4" and "roofpoints".
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "maproof/#/roofpoints", 1793645522);
    }

    public RoofHandlerBase(OptimismeProvider provider) {
        super(provider, new MapFloorRoofDao(provider.getContext()));
        this.uriCodes.add(1793645520);
        this.uriCodes.add(1793645521);
        this.uriCodes.add(1793645522);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        int result;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1793645521: // Roof item
            String[] whereArgs = {""};
            // Index 1 holds the id for "maproof/4", and the row is then deleted by that id alone.
            whereArgs[0] = uri.getPathSegments().get(1);
            result = dataSource.delete("id = ?", whereArgs);
            if (result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        case 1793645520: // Roof collection
            result = dataSource.delete(where, args);
            if (result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        default:
            // The roof-points URI lands here too, so deleting through it removes nothing and
            // returns -1.
            result = -1;
            break;
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;

        String itemType = "vnd.android.cursor.item/" + OptimismeProvider.authority + ".";
        String dirType = "vnd.android.cursor.dir/" + OptimismeProvider.authority + ".";

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1793645521: // Roof item
            type = itemType + "maproof";
            break;

        case 1793645520: // Roof collection
            type = dirType + "maproof";
            break;

        case 1793645522: // Roof points of a roof
            type = dirType + "maproof";
            break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;

        // Only the collection URI inserts. Item and roof-points URIs return null without
        // notifying.
        if (MainProvider.getUriMatcher().match(uri) == 1793645520)
        {
            int newId = 0;

            // With an empty ContentValues, "id" is named as the column that may be set to null, so
            // the insert still has a column to write.
            if (values.size() > 0) {
                newId = (int)this.dataSource.insert(null, values);
            } else {
                newId = (int)this.dataSource.insert("id", values);
            }

            // A non-positive id leaves result null. Row 4 gives the roof URI with "/4" appended.
            if (newId > 0) {
                result = Uri.withAppendedPath(roofUri, String.valueOf(newId));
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

        case 1793645521: // Roof item
            result = this.queryRoofById(uri.getPathSegments().get(1));
            break;

        case 1793645520: // Roof collection
        {
            result = this.dataSource.query(projection, selection,
                    selectionArgs, null, null, sortOrder);
        }
        break;
        case 1793645522: // Roof points of a roof
        {
            // Retrieve ID and query with constraint
            final int id = Integer.parseInt(uri.getPathSegments().get(1));

            // A fresh DAO is built on each call and given this handler's database, so it reads
            // from the database this handler uses.
            MapRoofPointDao dao = new MapRoofPointDao(context);
            dao.setDatabase(getDatabase());
            // The caller's projection and sort order are not used here. The roof point columns are
            // selected, and the caller's selection and arguments are passed on together with the
            // roof id.
            result = dao.queryByRoof(id,
                    RoofPointTable.qualifiedColumns,
                    selection, selectionArgs, null);
        }
        break;
        }

        if (result != null) {
            // All three query branches register the queried URI on the cursor, so a notifyChange
            // on it reaches the cursor's observers.
            result.setNotificationUri(this.context.getContentResolver(), uri);
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        int result = 0;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1793645521: // Roof item
            final String[] whereArgs = {""};
            whereArgs[0] = uri.getPathSegments().get(1);
            result = dataSource.update(values, "id = ?", whereArgs);
            if(result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        case 1793645520: // Roof collection
            result = this.dataSource.update(values, where, args);
            if(result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        default:
            // Neither the roof-points URI nor any unregistered URI can be updated; both yield -1.
            result = -1;
            break;
        }
        return result;
    }

    private Cursor queryRoofById(String id) {
        String[] selectionArgs = {""};
        selectionArgs[0] = id;
        // Item reads ignore the caller's projection and select RoofTable.qualifiedColumns. The
        // "roof." prefix qualifies the id column.
        return this.dataSource.query(RoofTable.qualifiedColumns, "roof.id = ?", selectionArgs, null, null, null);
    }
}
