/*
 * Serves content-provider requests for access points by matching each URI against codes that the
 * static block registers on the provider's shared UriMatcher and that the constructor adds to
 * uriCodes. Whole-table and single-row URIs are read, updated and deleted through the handler's
 * own DAO, and only the whole-table URI accepts inserts. The metrics and connected sub-URIs are
 * read-only: query builds a child DAO on this handler's database and filters it by the access
 * point id in the path.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

/** Handler for AccessPoint entity. */
public abstract class AccessPointHandlerBase 
        extends TypedTableHandler<AccessPoint> {
    //Uris
    public static Uri accessPointUri = OptimismeProvider.buildContentUri("accesspoint");

    static {
        // UriCodes definition.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "accesspoint",  
                621483628);
        // The static block runs once, when the class is first loaded, so these patterns are on the
        // shared matcher before any handler is built; "#" matches one numeric segment, so a path
        // like "accesspoint/7" gets this code.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "accesspoint/#",  
                621483629);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "accesspoint/#/metrics",  
                621483630);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "accesspoint/#/connected",  
                621483631);
    }

    /**
     * The codes added here must be the same numbers the static block registers, or the base class
     * will not route those URIs to this handler.
     */
    public AccessPointHandlerBase(OptimismeProvider provider) {
        super(provider, new AccessPointDao(provider.getContext()));
        this.uriCodes.add(621483628);
        this.uriCodes.add(621483629);
        this.uriCodes.add(621483630);
        this.uriCodes.add(621483631);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {
    	String type = null;
		// Each prefix already ends with the authority and a dot, so the cases only append the
		// table name, e.g. "vnd.android.cursor.item/" + authority + ".accesspoint".
		final String cursorItem = "vnd.android.cursor.item/" + 
				OptimismeProvider.authority + ".";
		final String cursorDir = "vnd.android.cursor.dir/" + 
				OptimismeProvider.authority + ".";
		
		// Returns null for any URI this class does not know.
		switch (OptimismeProvider.getUriMatcher().match(uri)) {
        	case 621483628:
                type = cursorDir + "accesspoint";
                break;
        	case 621483629:
                type = cursorItem + "accesspoint";
                break;
        	case 621483630:
                type = cursorDir + "accesspoint";
                break;
        	case 621483631:
                type = cursorDir + "accesspoint";
                break;
        }

        return type;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The -1 survives for matched codes with no delete case, the metrics and connected URIs,
        // and then no change is announced.
        int rowsDeleted = -1;

        switch (OptimismeProvider.getUriMatcher().match(uri)) {
            case 621483628:
        		rowsDeleted = this.dataSource.delete(selection, selectionArgs);
                break;
        	case 621483629:
        		// For a URI ending in accesspoint/7 the path segments are ["accesspoint", "7"], so
        		// index 1 is "7"; the caller's selection and args are ignored here.
        		String[] params = { uri.getPathSegments().get(1) };
        		rowsDeleted = this.dataSource.delete("id = ?", params);
        		break;
        }
        
        if (rowsDeleted > 0) {
			this.context.getContentResolver().notifyChange(uri, null);
        }
        
        return rowsDeleted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri insert(Uri uri, ContentValues content) {
    	Uri res = null;
    	
        int uriType = OptimismeProvider.getUriMatcher().match(uri);
        // A row or sub-resource URI returns null before the database is touched.
        if (uriType != 621483628) {
            return null;
        }
        
        
        int id = 0;
		// With empty content the string "id" is passed as the DAO's first argument, otherwise
		// null; the returned row id is narrowed to int.
		if (content.size() > 0) {
    		id = (int)this.dataSource.insert(null, content);
    		
    	} else {
    		id = (int)this.dataSource.insert("id", content);	
    	}
		
        // A zero or negative id leaves res null, so null is returned and nobody is notified; id 12
        // gives accessPointUri with "/12" appended.
        if (id > 0) {
			res = Uri.withAppendedPath(accessPointUri, String.valueOf(id));
		}

        if (res != null)
        	this.context.getContentResolver().notifyChange(uri, null);
        
        return res;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] args, String sortOrder) {
        Cursor cursor = null;
        
        switch (OptimismeProvider.getUriMatcher().match(uri)) {
        	case 621483628:
				cursor = this.dataSource.query(projection, selection, args, null, null, sortOrder);
				break;
        	case 621483629:
        		// The caller's projection, selection, args and sort order are dropped; queryById
        		// fixes its own columns and filter.
        		String id = uri.getPathSegments().get(1);
        		cursor = this.queryById(id);
        		break;
        	case 621483630: {
	        	// Here the id segment is parsed as an int, whereas the single-row branch keeps it
	        	// as a string.
	        	int accessPointId = Integer.parseInt(uri.getPathSegments().get(1));
				// The child DAO reuses this handler's open database, so both read the same
				// connection.
				AccessPointMetricDao dao = new AccessPointMetricDao(this.context);
				dao.setDatabase(this.getDatabase());
				// The caller's projection and sort order are not passed on; columns come from
				// MetricValues, while selection and args go through.
				cursor = dao.queryByAccessPoint(
				    accessPointId,
				    MetricValues.qualifiedColumns,
				    selection,
				    args,
				    null
				);
				break;
        	}
        	case 621483631: {
	        	int accessPointId = Integer.parseInt(uri.getPathSegments().get(1));
				AccessPointConnectedDao dao = new AccessPointConnectedDao(this.context);
				dao.setDatabase(this.getDatabase());
				cursor = dao.queryByAccessPoint(
				    accessPointId,
				    ClientValues.qualifiedColumnNames,
				    selection,
				    args,
				    null
				);
				break;
        	}
        }
        
        // Tying the cursor to the request URI lets the notifyChange calls from the write methods
        // reach its holder; a null cursor is returned as is.
        if (cursor != null)
			cursor.setNotificationUri(this.context.getContentResolver(), uri);
		
        return cursor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int update(Uri uri, ContentValues content, String selection, String[] selectionArgs) {
        int rowsUpdated = -1;

        switch (OptimismeProvider.getUriMatcher().match(uri)) {
            case 621483628:
        		rowsUpdated = this.dataSource.update(content, selection, selectionArgs);
                break;
        	case 621483629:
        		String[] params = { uri.getPathSegments().get(1) };
        		rowsUpdated = this.dataSource.update(content, "id = ?", params);
        		break;
        }
        
        if (rowsUpdated > 0) {
			this.context.getContentResolver().notifyChange(uri, null);
        }
        
        return rowsUpdated;
    }

    // ==========================================
    // Specific Table queries
    // ==========================================
    /**
     * Get AccessPoint by id.
     * @param id The AccessPoint id
     * @return The AccessPoint cursor
     */
    private Cursor queryById(String id) {
        // The id test is qualified with the table name, like the column names requested below.
        String selection = "access_point.id = ?";

        String[] args = { id };
        
        return this.dataSource.query(
                AccessPointValues.qualifiedColumnNames, 
                selection, 
                args, 
                null, 
                null,
                null);
    }

}
