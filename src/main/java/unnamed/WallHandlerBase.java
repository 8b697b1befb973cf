/*
 * Serves the mapwall content paths of the provider. A static block registers four URI patterns and
 * their codes with the provider's matcher, and delete, getType, insert, query and update each
 * switch on the code the matcher returns for the request. Item paths take the wall id from path
 * segment 1 and filter with "id = ?", while collection paths pass the caller's selection straight
 * to the wall DAO made in the constructor. The building and floor paths first load the wall row,
 * then query a second DAO, set to this handler's database, by the id stored in that row. Writes
 * that change at least one row notify observers of the request URI, and query results are
 * registered for notifications on it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

public abstract class WallHandlerBase extends TypedTableHandler<MapWall> {
    /**
     * Content URI of the wall collection, set once when the class initializes; insert appends new
     * ids to it to build item URIs.
     */
    public static Uri wallUri;

    static {
        // Runs at class load, so the patterns are in the matcher before any handler serves a
        // request; "#" matches one numeric path segment, so "mapwall/42/floor" matches the last
        // pattern with 42 as segment 1.
        WallHandlerBase.wallUri = OptimismeProvider.buildContentUri("mapwall");
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "mapwall", 1793510106);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "mapwall/#", 1793510107);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "mapwall/#/building", 1793510108);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, "mapwall/#/floor", 1793510109);
    }

    public WallHandlerBase(OptimismeProvider provider) {
        super(provider, new MapFloorWallDao(provider.getContext()));
        // Records the same four codes the static block registers, so a code added there needs
        // adding here too.
        this.uriCodes.add(1793510106);
        this.uriCodes.add(1793510107);
        this.uriCodes.add(1793510108);
        this.uriCodes.add(1793510109);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        int result;

        // Only the item and collection codes delete; building and floor paths, and any unmatched
        // URI, return -1 without touching the table.
        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1793510107: // Wall item
            String[] whereArgs = {""};
            // Segment 0 is "mapwall" and segment 1 the id, so mapwall/42 deletes the row whose id
            // is 42.
            whereArgs[0] = uri.getPathSegments().get(1);
            result = dataSource.delete("id = ?", whereArgs);
            // Observers hear of the change only when rows were removed; deleting a missing id
            // returns 0 and sends nothing.
            if (result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        case 1793510106: // Wall collection
            result = dataSource.delete(where, args);
            if (result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        default:
            result = -1;
            break;
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        // Stays null for any URI that none of the four cases match.
        String type = null;

        String itemType = "vnd.android.cursor.item/" + OptimismeProvider.authority + ".";
        String dirType = "vnd.android.cursor.dir/" + OptimismeProvider.authority + ".";

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1793510107: // Wall item
            type = itemType + "mapwall";
            break;

        case 1793510106: // Wall collection
            type = dirType + "mapwall";
            break;

        // A building or floor path still reports the single-item wall type, built from the same
        // prefix as the item case.
        case 1793510108: // Building of a wall
            type = itemType + "mapwall";
            break;

        case 1793510109: // Floor of a wall
            type = itemType + "mapwall";
            break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;

        // Only the collection path inserts; any other URI returns null and sends no notification.
        if (MainProvider.getUriMatcher().match(uri) == 1793510106)
        {
            int newId = 0;

            // The first argument to insert differs by case: null when values hold at least one
            // column, "id" when they are empty.
            if (values.size() > 0) {
                newId = (int)this.dataSource.insert(null, values);
            } else {
                newId = (int)this.dataSource.insert("id", values);
            }

            // An id of 0 or below counts as no insert and leaves result null; otherwise the new
            // row's URI is wallUri plus the id, e.g. mapwall/7.
            if (newId > 0) {
                result = Uri.withAppendedPath(wallUri, String.valueOf(newId));
            }
        }

        // The notification goes to the request URI, the collection, not to the new item's URI.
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

        case 1793510107: // Wall item
            result = this.queryWallById(uri.getPathSegments().get(1));
            break;

        case 1793510106: // Wall collection
        {
            // Collection queries pass projection, selection, arguments and sort order straight to
            // the DAO, with null for the two arguments in between.
            result = this.dataSource.query(projection, selection,
                    selectionArgs, null, null, sortOrder);
        }
        break;
        case 1793510108: // Building of a wall
        {
            // Loads the wall first to learn its building id; if no wall has that id, result stays
            // null.
            final Cursor wallCursor = queryWallById(uri.getPathSegments().get(1));
            if (wallCursor.getCount() > 0) {
                wallCursor.moveToFirst();

                // Retrieve ID and query with constraint
                final int id = wallCursor.getInt(wallCursor.getColumnIndex("building_id"));

                // The building DAO shares this handler's database.
                MapBuildingDao dao = new MapBuildingDao(context);
                // The new DAO is set to this handler's database before it queries.
                dao.setDatabase(getDatabase());
                result = dao.queryById(id);
            }
            // The wall cursor is only needed for its id and is closed whether or not a row was
            // found; the returned cursor comes from the building DAO.
            wallCursor.close();
        }
        break;
        case 1793510109: // Floor of a wall
        {
            // Retrieve ID and query with constraint
            final Cursor wallCursor = queryWallById(uri.getPathSegments().get(1));
            if (wallCursor.getCount() > 0) {
                wallCursor.moveToFirst();

                // Same two-step lookup as the building case, reading floor_id instead of
                // building_id.
                final int id = wallCursor.getInt(wallCursor.getColumnIndex("floor_id"));

                MapFloorDao dao = new MapFloorDao(context);
                dao.setDatabase(getDatabase());
                result = dao.queryById(id);
            }
            wallCursor.close();
        }
        break;
        }

        // Unmatched URIs leave result null, so the caller gets null rather than an empty cursor; a
        // non-null cursor is tied to the request URI so a later notifyChange on it reaches the
        // cursor's observers.
        if (result != null) {
            result.setNotificationUri(this.context.getContentResolver(), uri);
        }

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        // Each case assigns result, so this 0 never survives; unmatched codes give -1.
        int result = 0;

        switch (MainProvider.getUriMatcher().match(uri)) {
        case 1793510107: // Wall item
            final String[] whereArgs = {""};
            whereArgs[0] = uri.getPathSegments().get(1);
            // An item update is limited to the id from segment 1, whatever where and args the
            // caller passed.
            result = dataSource.update(values, "id = ?", whereArgs);
            if(result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        case 1793510106: // Wall collection
            result = this.dataSource.update(values, where, args);
            if(result > 0) {
                // Notify views that uri data has changed
                context.getContentResolver().notifyChange(uri, null);
            }
            break;

        default:
            result = -1;
            break;
        }
        return result;
    }

    /**
     * Shared by the item, building and floor query paths: WallTable.qualifiedColumns for the rows
     * whose wall.id equals the given id.
     */
    private Cursor queryWallById(String id) {
        String[] selectionArgs = {""};
        selectionArgs[0] = id;
        return this.dataSource.query(WallTable.qualifiedColumns, "wall.id = ?", selectionArgs, null, null, null);
    }
}
