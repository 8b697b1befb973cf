/*
 * Persists MapBuilding objects through the content resolver and keeps the owner columns of floors
 * and devices in step with the building's lists. Insert and update each collect
 * ContentProviderOperation objects, with the building row first, and apply them in one applyBatch
 * call under the provider authority; later operations and the returned value both depend on that
 * first position. Reads go through getById, which queries the building row and then calls
 * getFloors and getDevices to fill its lists, while getAll and query map rows through
 * BuildingTable without those calls. Batch exceptions are logged, not thrown, so callers see the
 * sentinel result instead.
 */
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
 * Saves, loads and removes a building together with the links to its floors and devices through the
 * content provider.
 */
public abstract class BuildingProviderUtilBase
        extends   ProviderUtilBase<MapBuilding> {

    public BuildingProviderUtilBase(Context context) {
        super(context);
    }

    /**
     * Inserts the building and, in the same batch, sets the owner column of every floor and device
     * whose id is in the building's lists to the new building id. Returns the uri of the inserted
     * row, or null when the batch throws or its first result is null; only on success is the
     * generated id written back into item.
     */
    public Uri insert(MapBuilding item) {
        Uri result = null;

        final ArrayList<ContentProviderOperation> operations
                                            = new ArrayList<>();

        //Resolver to manipulate the provider

        final ContentResolver resolver = this.getContext().getContentResolver();

        //Store the building itself in the list of operations
        final ContentValues values = BuildingTable.toContentValues
                (item);
        // The id is dropped so the provider assigns one, which comes back in the result uri.
        values.remove("id");
        operations.add(ContentProviderOperation.newInsert
                                                    (BuildingHandlerBase.mapBuildingUri)
                        .withValues(values)
                        .build());

        //Store the children floors
        if (item.getFloors() != null && item.getFloors().size() > 0) {

            // The floor update selects rows by an IN test on id, filled below with the listed ids
            // as strings; floors 4 and 9 give the values "4" and "9".
            final SelectionBuilder where
                    = new SelectionBuilder(SelectionBuilder.Conjunction.AND);
            final Condition cons = new Condition();
            where.add(cons);
            cons.setColumn("id");
            cons.setOperator(Condition.Operator.IN);
            final ValueList vals = new ValueList();
            cons.setValues(vals);

            // Floors are matched by id; floors not in this list keep their current
            // owner.
            for (int i = 0 ; i < item.getFloors().size() ; i++) {
                vals.add(String.valueOf
                                    (item.getFloors().get(i).getId()));
            }

            // The back reference puts the id from operation 0, the new building, into every listed
            // floor, so this insert must stay first in the batch.
            operations.add(ContentProviderOperation
                    .newUpdate(FloorHandlerBase.mapFloorUri)
                    .withValueBackReference
                                    ("MapBuilding_floors_internal_id", 0)
                    .withSelection(where.getSelection()
                            , where.getSelectionArgs())
                    .build());
        }

        //Store the children devices
        if (item.getDevices() != null && item.getDevices().size() > 0) {

            // Same IN selection as for the floors, built from the device ids.
            final SelectionBuilder where
                    = new SelectionBuilder(SelectionBuilder.Conjunction.AND);
            final Condition cons = new Condition();
            where.add(cons);
            cons.setColumn("id");
            cons.setOperator(Condition.Operator.IN);
            final ValueList vals = new ValueList();
            cons.setValues(vals);

            for (int i = 0 ; i < item.getDevices().size() ; i++) {
                vals.add(String.valueOf
                                    (item.getDevices().get(i).getId()));
            }


            // Same back reference as for the floors, applied to the devices listed in the building.
            operations.add(ContentProviderOperation
                    .newUpdate(DeviceHandlerBase.mapDeviceUri)
                    .withValueBackReference("MapBuilding_devices_internal_id"
                                    , 0)
                    .withSelection(where.getSelection()
                            , where.getSelectionArgs())
                    .build());
        }

        try {
            // Result 0 belongs to the building insert because it was added to the list first.
            final ContentProviderResult[] batchRes = resolver.applyBatch
                    (OptimismeProvider.authority, operations);

            // The new id is the second path segment of the returned uri, parsed as an int.
            if (batchRes[0] != null) {
                result = batchRes[0].uri;

                //Set the id to the inserted building
                item.setId(Integer.parseInt(result.getPathSegments()
                                .get(1)));

            }
        } catch (final RemoteException e) {
            // Batch failures are only logged; the method then returns null and the item keeps its
            // old id.
            Log.e("MapBuildingProviderUtilBase", e.getMessage());
        } catch (final OperationApplicationException e) {
            Log.e("MapBuildingProviderUtilBase", e.getMessage());
        }

        return result;
    }

    /**
     * Returns the row count the resolver reports for the id-addressed delete.
     */
    public int delete(MapBuilding item) {
        int result = 0;

        //Resolver to manipulate the provider
        final ContentResolver resolver = this.getContext().getContentResolver();
        Uri uri = Uri.withAppendedPath(
                                        BuildingHandlerBase.mapBuildingUri
                                      , String.valueOf(item.getId()));

        // Deletes by id through the uri path; only the building row is named, its children are not
        // touched here.
        result = resolver.delete(uri, null, null);

        return result;
    }

    /**
     * Returns a fresh object read by the item's id instead of changing item; the result is null
     * when the row no longer exists.
     */
    public MapBuilding refresh(MapBuilding item) {
        return getById(item.getId());
    }

    /**
     * Loads one building with an equality selection on the qualified "building.id" column, then
     * fills its floors and devices with two further queries; returns null when no row matches.
     */
    public MapBuilding getById(int id) {
        MapBuilding result;

        final ContentResolver resolver = this.getContext().getContentResolver();

        final SelectionBuilder where
                = new SelectionBuilder(SelectionBuilder.Conjunction.AND);

        where.add("building.id", String.valueOf(id));

        final Cursor cursor = resolver.query(BuildingHandlerBase.mapBuildingUri
                                            , BuildingTable.qualifiedColumnNames
                                            , where.getSelection()
                                            , where.getSelectionArgs()
                                            , null);

        // if cursor is not empty
        if (cursor.getCount() > 0) {
            // Only the first row is mapped, even if the selection matched several.
            cursor.moveToFirst();
            result = BuildingTable.fromCursor(cursor);

            //Retrieve the children floors list linked to the building.
            result.setFloors(getFloors(result));

            //Retrieve the children devices list linked to the building.
            result.setDevices(getDevices(result));

        } else {
            result = null;
        }

        cursor.close();
        return result;
    }

    /**
     * Returns the buildings the provider gives for the building uri with no selection or sort
     * order; unlike getById it does not call getFloors or getDevices.
     */
    public ArrayList<MapBuilding> getAll() {
        ArrayList<MapBuilding> result = new ArrayList<>();

        final Cursor cursor = this.getContext().getContentResolver().query
                            (BuildingHandlerBase.mapBuildingUri
                            , BuildingTable.qualifiedColumnNames
                            , null
                            , null
                            , null);

        result =  BuildingTable.fromCursorList(cursor);
        cursor.close();

        return result;
    }


	/**
	 * Same as getAll but filtered by the caller's selection; where must not be null, since its
	 * selection and arguments are read directly.
	 */
	public ArrayList<MapBuilding> query(final SelectionBuilder where) {
		ArrayList<MapBuilding> result = new ArrayList<>();

        final Cursor cursor = this.getContext().getContentResolver().query
                (	   BuildingHandlerBase.mapBuildingUri
						, BuildingTable.qualifiedColumnNames
						, where.getSelection()
						, where.getSelectionArgs()
						, null);

		result =  BuildingTable.fromCursorList(cursor);
		cursor.close();

		return result;
	}

    /**
     * Writes the building row by id and rewrites the owner column of its floors and devices in one
     * batch: listed children are attached to this building, and children still owned by it but no
     * longer listed are detached. Returns the count from the first operation, or -1 when the batch
     * throws.
     */
    public int update(MapBuilding item) {
        int result = -1;

        final ArrayList<ContentProviderOperation> operations
                = new ArrayList<ContentProviderOperation>();

        //Uri and resolver to manipulate the provider
        final Uri buildingsUri     = BuildingHandlerBase.mapBuildingUri;
        final ContentResolver resolver = this.getContext().getContentResolver();

        //Store the building itself in the list of operations
        final ContentValues values = BuildingTable.toContentValues
                                                    (item);

        // Unlike insert, the id stays in the values and the row is addressed by appending the id
        // to the building uri; this operation must stay at index 0 because the returned count is
        // read from result 0.
        operations.add(ContentProviderOperation
                .newUpdate(Uri.withAppendedPath(buildingsUri
                                , String.valueOf(item.getId())))
                .withValues(values)
                .build());

        //Store the children floors
        if (item.getFloors() != null && item.getFloors().size() > 0) {
            // Condition and value list are kept in locals because the same condition is changed
            // after the attach operation to build the detach selection.
            final SelectionBuilder where
                    = new SelectionBuilder(SelectionBuilder.Conjunction.AND);
            final Condition cons = new Condition();
            final ValueList vals = new ValueList();
            cons.setOperator(Condition.Operator.IN);
            cons.setColumn("id");
            cons.setValues(vals);
            where.add(cons);

            for (final MapFloor child : item.getFloors()) {
                vals.add(String.valueOf(child.getId()));
            }

            // The selection text and arguments for the attach step are read here, before the
            // operator is switched to NOT_IN below.
            final String selection     = where.getSelection();
            final String[] selectionArgs = where.getSelectionArgs();

            // Example for building 7 with floors 3 and 5: this update sets the owner column to 7
            // where id IN (3, 5); the next clears it where id NOT IN (3, 5) and the owner column
            // equals 7, so a floor 8 that belonged to 7 is detached while floors of other
            // buildings are left alone.
            operations.add(ContentProviderOperation
                    .newUpdate(FloorHandlerBase.mapFloorUri)
                    .withValue("MapBuilding_floors_internal_id"
                            , item.getId())
                    .withSelection(selection, selectionArgs)
                    .build());

            // Detach the floors no longer in the list
            cons.setOperator(Condition.Operator.NOT_IN);

            where.add("MapBuilding_floors_internal_id"
                    , String.valueOf(item.getId())
                    , Condition.Operator.EQUALS);

            // An empty or null floor list skips this block entirely, so existing floors stay
            // attached.
            operations.add(ContentProviderOperation
                    .newUpdate(FloorHandlerBase.mapFloorUri)
                    .withValue("MapBuilding_floors_internal_id", null)
                    .withSelection(where.getSelection(), where.getSelectionArgs())
                    .build());
        }

        //Store the children devices
        if (item.getDevices() != null && item.getDevices().size() > 0) {
            // Devices follow the same attach-then-detach pattern as the floors, using their own
            // owner column.
            final SelectionBuilder where
                    = new SelectionBuilder(SelectionBuilder.Conjunction.AND);
            final Condition cons = new Condition();
            final ValueList vals = new ValueList();
            cons.setOperator(Condition.Operator.IN);
            cons.setColumn("id");
            cons.setValues(vals);
            where.add(cons);

            for (final MapDevice child : item.getDevices()) {
                vals.add(String.valueOf(child.getId()));
            }

            // Read before the operator change, as for the floors.
            final String selection      = where.getSelection();
            final String[] selectionArgs = where.getSelectionArgs();

            operations.add(ContentProviderOperation
                    .newUpdate(DeviceHandlerBase.mapDeviceUri)
                    .withValue("MapBuilding_devices_internal_id"
                            , item.getId())
                    .withSelection(selection, selectionArgs)
                    .build());

            // Detach the devices no longer in the list
            cons.setOperator(Condition.Operator.NOT_IN);

            where.add("MapBuilding_devices_internal_id"
                    , String.valueOf
                            (item.getId())
                    , Condition.Operator.EQUALS);

            // Detaches the devices of this building that are absent from its device list.
            operations.add(ContentProviderOperation
                    .newUpdate(DeviceHandlerBase.mapDeviceUri)
                    .withValue("MapBuilding_devices_internal_id", null)
                    .withSelection(where.getSelection(), where.getSelectionArgs())
                    .build());

        }

        try {
            final ContentProviderResult[] batchResult = resolver.applyBatch
                    (OptimismeProvider.authority, operations);

            // Only the count of the building update is returned; rows changed by the floor and
            // device operations are not counted.
            result = batchResult[0].count;
        } catch (final RemoteException e) {
            Log.e("MapBuildingProviderUtilBase", e.getMessage());
        } catch (final OperationApplicationException e) {
            Log.e("MapBuildingProviderUtilBase", e.getMessage());
        }

        return result;
    }


//RELATION PART


    public ArrayList<MapFloor> getFloors(final MapBuilding parent) {
        // Called by getById after the building row is read; the list is mapped by
        // FloorTable.fromCursorList and the cursor is closed before returning.
        ArrayList<MapFloor> result = new ArrayList<>();

        final ContentResolver resolver = this.getContext().getContentResolver();
        // Floors are selected by the owner column holding this building's id.
        final Cursor cursor = resolver.query(FloorHandlerBase.mapFloorUri
                        , FloorTable.qualifiedColumnNames
                        , "floor.MapBuilding_floors_internal_id= ?"
                        , new String[]{String.valueOf
                                            (parent.getId())}
                        , null);

        result = FloorTable.fromCursorList(cursor);
        cursor.close();

        return result;
    }

    /**
     * Device counterpart of getFloors, selecting on the device table's owner column with the
     * parent's id as the single argument.
     */
    public ArrayList<MapDevice> getDevices(final MapBuilding parent) {
        ArrayList<MapDevice> result = new ArrayList<MapDevice>();

        final ContentResolver resolver = this.getContext().getContentResolver();
        final Cursor cursor = resolver.query(DeviceHandlerBase.mapDeviceUri
                        , DeviceTable.qualifiedColumnNames
                        , "device.MapBuilding_devices_internal_id= ?"
                        , new String[]{String.valueOf
                                            (parent.getId())}
                        , null);

        result = DeviceTable.fromCursorList(cursor);
        cursor.close();

        return result;

    }
}
