/*
 * Serves content-provider requests for floors: the static block registers four URI patterns on the
 * provider's shared UriMatcher and the constructor adds the same codes to uriCodes, so both must
 * change together. Whole-table and single-row URIs read and write the floor table through the
 * handler's DAO, and only the whole-table URI accepts inserts. The walls and roofs sub-URIs are
 * read-only, each served by a child DAO given this handler's database and filtered by the floor id
 * in the path. Writes that change rows notify the request URI, and query cursors are registered on
 * it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

/** Handler for Floor entity. */
public abstract class FloorHandlerBase 
        extends TypedTableHandler<MapFloor> {
    //Uris
    public static Uri mapFloorUri = OptimismeProvider.buildContentUri("mapfloor");

    static {
        // UriCodes definition.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapfloor",  
                220392496);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapfloor/#",  
                220392497);
        // Sub-resource patterns put the floor id in the middle, so in "mapfloor/2/walls" the id is
        // path segment 1, as in the single-row pattern.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapfloor/#/walls",  
                220392498);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapfloor/#/roofs",  
                220392499);
    }

    public FloorHandlerBase(OptimismeProvider provider) {
        super(provider, new MapFloorDao(provider.getContext()));
        this.uriCodes.add(220392496);
        this.uriCodes.add(220392497);
        this.uriCodes.add(220392498);
        this.uriCodes.add(220392499);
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
		
		switch (OptimismeProvider.getUriMatcher().match(uri)) {
        	case 220392496:
                type = cursorDir + "mapfloor";
                break;
        	case 220392497:
                type = cursorItem + "mapfloor";
                break;
        	// Walls and roofs both report the floor dir type rather than a type of their own.
        	case 220392498:
                type = cursorDir + "mapfloor";
                break;
        	case 220392499:
                type = cursorDir + "mapfloor";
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

        // Walls and roofs codes have no delete case and return -1 without notifying.
        switch (OptimismeProvider.getUriMatcher().match(uri)) {
            case 220392496:
        		rowsDeleted = this.dataSource.delete(selection, selectionArgs);
                break;
        	case 220392497:
        		// Segment 1 supplies the id, e.g. "2" for mapfloor/2, and replaces the caller's
        		// selection with "id = ?".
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
        // Row and sub-resource URIs return null here, so only the collection URI creates floors.
        if (uriType != 220392496) {
            return null;
        }
        
        
        int id = 0;
		// An empty value set is passed with "id" as the first argument, a non-empty one with null.
		if (content.size() > 0) {
    		id = (int)this.dataSource.insert(null, content);
    		
    	} else {
    		id = (int)this.dataSource.insert("id", content);	
    	}
		
        // Only a positive id yields a result; id 6 gives mapFloorUri plus "/6", while zero or less
        // returns null with no notification.
        if (id > 0) {
			res = Uri.withAppendedPath(mapFloorUri, String.valueOf(id));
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
        	case 220392496:
				cursor = this.dataSource.query(projection, selection, args, null, null, sortOrder);
				break;
        	case 220392497:
        		// The row branch ignores the caller's projection, selection and sort order;
        		// queryById supplies fixed ones.
        		String id = uri.getPathSegments().get(1);
        		cursor = this.queryById(id);
        		break;
        	case 220392498: {
	        	// The floor id is parsed as an int for the wall DAO, while the single-row branch
	        	// passes it on as a string.
	        	int floorId = Integer.parseInt(uri.getPathSegments().get(1));
				MapFloorWallDao dao = new MapFloorWallDao(this.context);
				dao.setDatabase(this.getDatabase());
				// Columns come from WallValues, not the caller's projection, and the caller's sort
				// order is not passed on.
				cursor = dao.queryByFloor(
				    floorId,
				    WallValues.qualifiedColumns,
				    selection,
				    args,
				    null
				);
				break;
        	}
        	case 220392499: {
	        	// Roofs are read through a separate DAO that shares this handler's database.
	        	int floorId = Integer.parseInt(uri.getPathSegments().get(1));
				MapFloorRoofDao dao = new MapFloorRoofDao(this.context);
				dao.setDatabase(this.getDatabase());
				cursor = dao.queryByFloor(
				    floorId,
				    RoofValues.qualifiedColumns,
				    selection,
				    args,
				    null
				);
				break;
        	}
        }
        
        // Registering the request URI on the cursor lets notifyChange calls on that URI reach its
        // holder; an unmatched URI gives null, returned unchanged.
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

        // Only the whole-table and single-row codes update rows; walls and roofs URIs leave -1 and
        // no notification.
        switch (OptimismeProvider.getUriMatcher().match(uri)) {
            case 220392496:
        		rowsUpdated = this.dataSource.update(content, selection, selectionArgs);
                break;
        	case 220392497:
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
     * Get Floor by id.
     * @param id The Floor id
     * @return The Floor cursor
     */
    private Cursor queryById(String id) {
        // The id test is qualified with the floor table name, consistent with the qualified
        // FloorValues columns.
        String selection = "floor.id = ?";

        String[] args = { id };
        
        return this.dataSource.query(
                FloorValues.qualifiedColumnNames, 
                selection, 
                args, 
                null, 
                null,
                null);
    }

}
