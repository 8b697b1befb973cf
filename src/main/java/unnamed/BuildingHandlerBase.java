/*
 * Routes content-provider requests for buildings: the static block puts four URI patterns on the
 * provider's shared UriMatcher, and the constructor lists the same codes in uriCodes. Every method
 * re-matches the URI and switches on the code, so one code set drives type lookup, reads and
 * writes. Writes touch only the building table through the handler's DAO, while the floors and
 * devices sub-URIs read other tables through DAOs opened on this handler's database. Writes that
 * change rows notify the request URI, and query cursors watch it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

/** Handler for Building entity. */
public abstract class BuildingHandlerBase 
        extends TypedTableHandler<MapBuilding> {
    //Uris
    public static Uri mapBuildingUri = OptimismeProvider.buildContentUri("mapbuilding");

    static {
        // UriCodes definition.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapbuilding",  
                450713584);
        // The "#" wildcard accepts only a numeric segment, so "mapbuilding/3" matches this code
        // but "mapbuilding/abc" does not.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapbuilding/#",  
                450713585);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapbuilding/#/floors",  
                450713586);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapbuilding/#/devices",  
                450713587);
    }

    public BuildingHandlerBase(OptimismeProvider provider) {
        // The registered codes are listed here too; dropping one from either place leaves that URI
        // pattern unserved.
        super(provider, new MapBuildingDao(provider.getContext()));
        this.uriCodes.add(450713584);
        this.uriCodes.add(450713585);
        this.uriCodes.add(450713586);
        this.uriCodes.add(450713587);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {
    	String type = null;
		final String cursorItem = "vnd.android.cursor.item/" + 
				OptimismeProvider.authority + ".";
		final String cursorDir = "vnd.android.cursor.dir/" + 
				OptimismeProvider.authority + ".";
		
		// Returns null for URIs outside this handler.
		switch (OptimismeProvider.getUriMatcher().match(uri)) {
        	case 450713584:
                type = cursorDir + "mapbuilding";
                break;
        	case 450713585:
                type = cursorItem + "mapbuilding";
                break;
        	// Floors and devices are reported with the building dir type, not a type of their own.
        	case 450713586:
                type = cursorDir + "mapbuilding";
                break;
        	case 450713587:
                type = cursorDir + "mapbuilding";
                break;
        }

        return type;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = -1;

        // Only the whole-table and single-row codes delete anything; floors or devices URIs fall
        // through with -1.
        switch (OptimismeProvider.getUriMatcher().match(uri)) {
            case 450713584:
        		rowsDeleted = this.dataSource.delete(selection, selectionArgs);
                break;
        	case 450713585:
        		// Segment 1 is the numeric id from the matched path, e.g. "3" for mapbuilding/3;
        		// the caller's selection is replaced by "id = ?".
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
        // Inserting through a row or sub-resource URI yields null with no database call.
        if (uriType != 450713584) {
            return null;
        }
        
        
        int id = 0;
		// Non-empty values go in with a null first argument; an empty set passes "id" instead.
		if (content.size() > 0) {
    		id = (int)this.dataSource.insert(null, content);
    		
    	} else {
    		id = (int)this.dataSource.insert("id", content);	
    	}
		
        // Only a positive id produces a result URI, e.g. 5 becomes mapBuildingUri plus "/5";
        // otherwise null is returned and no change is announced.
        if (id > 0) {
			res = Uri.withAppendedPath(mapBuildingUri, String.valueOf(id));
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
        	case 450713584:
				cursor = this.dataSource.query(projection, selection, args, null, null, sortOrder);
				break;
        	case 450713585:
        		// The row branch ignores the caller's projection, selection and sort order in
        		// favour of queryById's fixed ones.
        		String id = uri.getPathSegments().get(1);
        		cursor = this.queryById(id);
        		break;
        	case 450713586: {
	        	int buildingId = Integer.parseInt(uri.getPathSegments().get(1));
				// The floor DAO reuses this handler's database, and its rows are chosen by the
				// building id parsed from segment 1.
				MapFloorDao dao = new MapFloorDao(this.context);
				dao.setDatabase(this.getDatabase());
				cursor = dao.queryByBuilding(
				    buildingId,
				    FloorValues.qualifiedColumnNames,
				    selection,
				    args,
				    null
				);
				break;
        	}
        	case 450713587: {
	        	int buildingId = Integer.parseInt(uri.getPathSegments().get(1));
				MapDeviceDao dao = new MapDeviceDao(this.context);
				dao.setDatabase(this.getDatabase());
				// Devices are read the same way with DeviceValues columns; in both sub-queries the
				// caller's projection and sort order go unused.
				cursor = dao.queryByBuilding(
				    buildingId,
				    DeviceValues.qualifiedColumnNames,
				    selection,
				    args,
				    null
				);
				break;
        	}
        }
        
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

        // As with delete, sub-resource codes have no update case, so they return -1 and send no
        // notification.
        switch (OptimismeProvider.getUriMatcher().match(uri)) {
            case 450713584:
        		rowsUpdated = this.dataSource.update(content, selection, selectionArgs);
                break;
        	case 450713585:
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
     * Get Building by id.
     * @param id The Building id
     * @return The Building cursor
     */
    private Cursor queryById(String id) {
        // The table-qualified id test matches the qualified BuildingValues columns, and the id
        // stays a bound string argument.
        String selection = "building.id = ?";

        String[] args = { id };
        
        return this.dataSource.query(
                BuildingValues.qualifiedColumnNames, 
                selection, 
                args, 
                null, 
                null,
                null);
    }

}
