/*
 * Writes and deletes single MapDevice rows through the content resolver. Insert and update turn
 * the device into ContentValues via DeviceTable and wrap one operation in an applyBatch call under
 * the provider authority, while delete calls the resolver directly with the id appended to the
 * device uri. Batch exceptions are logged under one tag and the method then returns its default
 * result: null for insert, -1 for update.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.zentevia.optimisme.provider.OptimismeProvider;

import java.util.ArrayList;

public abstract class DeviceProviderUtilBase
        extends ProviderUtilBase<MapDevice> {

    public DeviceProviderUtilBase(Context context) {
        super(context);
    }

    /**
     * Inserts one device as a single-operation batch and returns the new row's uri, or null when
     * the batch throws or gives a null first result; item's id changes only on success.
     */
    public Uri insert(MapDevice item) {
        Uri result = null;

        final ArrayList<ContentProviderOperation> operations
                                        = new ArrayList<>();

        //Resolver to manipulate the provider
        final ContentResolver resolver = this.getContext().getContentResolver();
        final ContentValues values = DeviceTable.toContentValues(
                                                                item);
        // The provider assigns the id; it is then written into the item's id.
        values.remove("id");

        operations.add(ContentProviderOperation.newInsert
                                            (DeviceHandlerBase.mapDeviceUri)
                .withValues(values)
                .build());


        try {
            final ContentProviderResult[] batchRes
                    = resolver.applyBatch(OptimismeProvider.authority, operations);

            // The id is parsed from the second path segment of the returned uri, e.g.
            // ".../device/9" gives 9.
            if (batchRes[0] != null) {
                result = batchRes[0].uri;

                //Set the id to the inserted device
                item.setId(Integer.parseInt(result.getPathSegments()
                        .get(1)));
            }

        } catch (final RemoteException e) {
            // The exception is logged and swallowed, so the method returns null.
            Log.e("MapDeviceProviderUtilBase", e .getMessage());
        } catch (final OperationApplicationException e) {
            Log.e("MapDeviceProviderUtilBase", e .getMessage());
        }

        return result;
    }

    public int delete(MapDevice item) {
        int result = 0;

        //Resolver to manipulate the provider
        final ContentResolver resolver = this.getContext().getContentResolver();

        // Deletes by appending the id to the uri path and returns the number of rows
        // removed.
        Uri uri = Uri.withAppendedPath(DeviceHandlerBase.mapDeviceUri
                , String.valueOf(item.getId()));
        result = resolver.delete(uri, null, null);

        return result;
    }

    /**
     * Updates the row addressed by the id appended to the device uri, keeping the id in the
     * values; returns the row count from the single result, or -1 when the batch throws.
     */
    public int update(MapDevice item) {
        int result = -1;

        final ArrayList<ContentProviderOperation> operations
                                            = new ArrayList<>();

        //Resolver to manipulate the provider
        final ContentResolver resolver = this.getContext().getContentResolver();

        final ContentValues values = DeviceTable.toContentValues
                                                            (item);

        operations.add(ContentProviderOperation
                        .newUpdate(Uri.withAppendedPath
                            (DeviceHandlerBase.mapDeviceUri, String.valueOf(item
                                                                .getId())))
                        .withValues(values)
                        .build());

        try {
            final ContentProviderResult[] batchResult = resolver.applyBatch(
                                                            OptimismeProvider.authority
                                                            , operations);
            result = batchResult[0].count;

        } catch (final RemoteException e) {
            Log.e("MapDeviceProviderUtilBase", e .getMessage());
        } catch (final OperationApplicationException e) {
            Log.e("MapDeviceProviderUtilBase", e .getMessage());
        }

        return result;
    }



}
