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
public abstract class WallProviderBase extends TypedProviderBase<MapWall> {
	public WallProviderBase(Context context) {
		super(context);
	}

	/**
	 * @param type Current Type to save
	 * @return Uri of the inserted item, or null on failure
	 */
	public Uri insert(MapWall type) {
		Uri val = null;

    ArrayList<ContentProviderOperation> operations =
        new ArrayList<ContentProviderOperation>();

		ContentResolver cr = this.getContext().getContentResolver();
        ContentValues cv = WallValues.toContentValues(type);
    
		// The provider assigns the id, which is parsed from the second path segment of the
		// returned URI into the device id.
		cv.remove("id");
        operations.add(ContentProviderOperation
                .newInsert(WallHandler.wallUri)
                .withValues(cv)
                .build());
    

	    try {
	        ContentProviderResult[] results = cr.applyBatch(
	            OptimismeProvider.authority, operations);

	        if (results[0] != null) {
	        	val = results[0].uri;
	        	type.setId(Integer.parseInt(val.getPathSegments().get(1)));
	        }
			
	    } catch(RemoteException e) {
	        // Batch failures are logged and null is returned without changing the wall.
	        Log.e("MapWallProviderUtilBase", e.getMessage());
	        
	    } catch(OperationApplicationException e) {
	    	Log.e("MapWallProviderUtilBase", e.getMessage());
	    }

	    return val;
	}

    /**
     * @param builder SelectionBuilder for the request
     * @return Array of founded elements
     */
	public ArrayList<MapWall> query(SelectionBuilder builder) {
		// The selection and its arguments come wholly from the caller's builder, with no sort
		// order.
		ArrayList<MapWall> values = new ArrayList<MapWall>();

		ContentResolver cr = this.getContext().getContentResolver();

		Cursor cr2 = cr.query(WallHandler.wallUri,
				            WallValues.columns,
				            builder.getSelection(),
				            builder.getSelectionArgs(),
				            null);
		values = WallValues.fromCursorList(cr2);
		cr2.close();

		return values;
	}

}
