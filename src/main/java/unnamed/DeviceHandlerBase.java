/*
 * Handles content-provider requests for devices: three URI patterns are registered on the
 * provider's shared UriMatcher when the class loads, and the constructor lists the same codes in
 * uriCodes. Whole-table and single-row URIs are read and written through the device DAO, and only
 * the whole-table URI accepts inserts. The floor sub-URI chains two reads: it loads the device
 * row, takes its floor_id, then fetches that floor through a floor DAO on this handler's database.
 * Writes that change rows notify the request URI, and query cursors watch it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentevia.optimisme.provider.OptimismeProvider;

/** Handler for Device entity. */
public abstract class DeviceHandlerBase 
        extends TypedTableHandler<MapDevice> {
    //Uris
    public static Uri mapDeviceUri = OptimismeProvider.buildContentUri("mapdevice");

    static {
        // UriCodes definition.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapdevice",  
                1821287758);
        // The "#" segment holds the device id used by the single-row and floor branches below.
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapdevice/#",  
                1821287759);
        OptimismeProvider.getUriMatcher().addURI(OptimismeProvider.authority, 
                "mapdevice/#/floor",  
                1821287760);
    }

    public DeviceHandlerBase(OptimismeProvider provider) {
        super(provider, new MapDeviceDao(provider.getContext()));
        this.uriCodes.add(1821287758);
        this.uriCodes.add(1821287759);
        this.uriCodes.add(1821287760);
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
        	case 1821287758:
                type = cursorDir + "mapdevice";
                break;
        	case 1821287759:
                type = cursorItem + "mapdevice";
                break;
        	// The floor URI yields at most one row, so it reports the item type, still suffixed
        	// with "mapdevice".
        	case 1821287760:
                type = cursorItem + "mapdevice";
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

        // Codes other than the whole-table and single-row ones leave -1, so a delete on the floor
        // URI changes nothing and notifies no one.
        switch (OptimismeProvider.getUriMatcher().match(uri)) {
            case 1821287758:
        		rowsDeleted = this.dataSource.delete(selection, selectionArgs);
                break;
        	case 1821287759:
        		// For mapdevice/9 the path segments are ["mapdevice", "9"], so "9" is bound as the
        		// id and the caller's selection is not used.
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
        // Inserts are accepted only on the whole-table URI; other URIs return null before any
        // write.
        if (uriType != 1821287758) {
            return null;
        }
        
        
        int id = 0;
		// When content is empty, "id" is handed to the DAO as the first argument; otherwise null
		// is.
		if (content.size() > 0) {
    		id = (int)this.dataSource.insert(null, content);
    		
    	} else {
    		id = (int)this.dataSource.insert("id", content);	
    	}
		
        // A non-positive id produces no URI and no notification; id 4 gives mapDeviceUri with "/4"
        // appended.
        if (id > 0) {
			res = Uri.withAppendedPath(mapDeviceUri, String.valueOf(id));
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
        	case 1821287758:
				cursor = this.dataSource.query(projection, selection, args, null, null, sortOrder);
				break;
        	case 1821287759:
        		// Single-row reads keep the id as a string and ignore the caller's projection,
        		// selection and sort order.
        		String id = uri.getPathSegments().get(1);
        		cursor = this.queryById(id);
        		break;
        	case 1821287760:
	        	String deviceId = uri.getPathSegments().get(1);
	        	// The device is loaded first because the floor to return is known only from its
	        	// floor_id column.
	        	Cursor deviceCursor = this.queryById(deviceId);
	        	// If no device has this id, cursor stays null and null is returned.
	        	if (deviceCursor.getCount() > 0) {
	        		deviceCursor.moveToFirst();
	        		// getColumnIndex returns -1 if the projection lacks "floor_id", so
	        		// DeviceValues's columns must include it.
	        		int floorId = deviceCursor.getInt(deviceCursor.getColumnIndex("floor_id"));
					MapFloorDao dao = new MapFloorDao(this.context);
					dao.setDatabase(this.getDatabase());
	        		// For a device whose floor_id is 2, this returns the floor DAO's cursor for id
	        		// 2; the caller's projection, selection and args play no part.
	        		cursor = dao.queryById(floorId);
	        	}
	        	// The device cursor is only an intermediate lookup, so it is closed whether or not
	        	// a floor was found.
	        	deviceCursor.close();
        		break;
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

        switch (OptimismeProvider.getUriMatcher().match(uri)) {
            case 1821287758:
        		rowsUpdated = this.dataSource.update(content, selection, selectionArgs);
                break;
        	// Updates, like deletes, act only on the device table; the floor URI returns -1.
        	case 1821287759:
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
     * Get Device by id.
     * @param id The Device id
     * @return The Device cursor
     */
    private Cursor queryById(String id) {
        // The id condition is qualified with the device table name, and the columns are
        // DeviceValues' qualified names.
        String selection = "device.id = ?";

        String[] args = { id };
        
        return this.dataSource.query(
                DeviceValues.qualifiedColumnNames, 
                selection, 
                args, 
                null, 
                null,
                null);
    }

}
