package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.zentevia.optimisme.provider.OptimismeProvider;

import java.util.ArrayList;

/**
 * Base for persisting Wall rows through the content resolver.
 */
public abstract class WallProviderUtilBase extends ProviderUtilBase<MapWall> {
	public WallProviderUtilBase(Context context) {
		super(context);
	}

	/**
	 * @param wall the wall to save
	 * @return Uri of the inserted item, or null on failure
	 */
	public Uri insert(MapWall wall) {
		Uri result = null;

    ArrayList<ContentProviderOperation> operations =
        new ArrayList<ContentProviderOperation>();

		ContentResolver cr = this.getContext().getContentResolver();
        ContentValues cv = WallValues.toContentValues(wall);
    
		// The provider assigns the id, which is parsed from the second path segment of the
		// returned URI into the device id.
		cv.remove("id");
        operations.add(ContentProviderOperation
                .newInsert(WallHandlerBase.wallUri)
                .withValues(cv)
                .build());
    

	    try {
	        ContentProviderResult[] results = cr.applyBatch(
	            OptimismeProvider.authority, operations);

	        if (results[0] != null) {
	        	result = results[0].uri;
	        	wall.setId(Integer.parseInt(result.getPathSegments().get(1)));
	        }
			
	    } catch(RemoteException e) {
	        // Batch failures are logged and null is returned without changing the wall.
	        Log.e("MapWallProviderUtilBase", e.getMessage());
	        
	    } catch(OperationApplicationException e) {
	    	Log.e("MapWallProviderUtilBase", e.getMessage());
	    }

	    return result;
	}

    /**
     * @param builder SelectionBuilder for the request
     * @return Array of founded elements
     */
	public ArrayList<MapWall> query(SelectionBuilder builder) {
		// The selection and its arguments come wholly from the caller's builder, with no sort
		// order.
		ArrayList<MapWall> walls = new ArrayList<MapWall>();

		ContentResolver cr = this.getContext().getContentResolver();

		Cursor cursor = cr.query(WallHandlerBase.wallUri,
				            WallValues.columns,
				            builder.getSelection(),
				            builder.getSelectionArgs(),
				            null);
		walls = WallValues.fromCursorList(cursor);
		cursor.close();

		return walls;
	}

}
