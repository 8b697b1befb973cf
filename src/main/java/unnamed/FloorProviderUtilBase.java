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
 * Base for persisting Floor rows and their wall and roof links through the content resolver,
 * applying each save as one batch.
 */
public abstract class FloorProviderUtilBase extends ProviderUtilBase<MapFloor> {
	public FloorProviderUtilBase(Context context) {
		super(context);
	}

	/**
	 * @param floor the floor to save
	 * @return Uri of the inserted item, or null on failure
	 */
	public Uri insert(MapFloor floor) {
		Uri result = null;

    ArrayList<ContentProviderOperation> operations =
        new ArrayList<ContentProviderOperation>();

		ContentResolver cr = this.getContext().getContentResolver();
        ContentValues cv = FloorValues.toContentValues(floor);
    
		// The id column is dropped so the provider assigns one; the new id is read back from the
		// result URI.
		cv.remove("id");
        operations.add(ContentProviderOperation
                .newInsert(FloorHandlerBase.mapFloorUri)
                .withValues(cv)
                .build());
    
		if (floor.getWalls() != null && floor.getWalls().size() > 0) {

			// Walls are matched by their device id values, which become an "id IN (...)"
			// selection.
			SelectionBuilder builder =
		        new SelectionBuilder(SelectionBuilder.Conjunction.AND);
	    
			Condition condition = new Condition();
			builder.add(condition);
	    
			condition.setColumn("id");
			condition.setOperator(Condition.Operator.IN);
	    
			ValueList values = new ValueList();
			condition.setValues(values);
	    
			for (int i = 0; i < floor.getWalls().size(); i++) {
				values.add(
					String.valueOf(floor.getWalls().get(i).getId()));
			}
	    
			// Link the walls to the floor inserted by the first operation
			operations.add(ContentProviderOperation
				.newUpdate(WallHandlerBase.wallUri)
				.withValueBackReference(
					"floor_id", 0)
				.withSelection(builder.getSelection(), builder.getSelectionArgs())
                .build());

		}

		// Roofs are matched by their level values in the same "id IN (...)" form.
		if (floor.getRoofs() != null && floor.getRoofs().size() > 0) {

			SelectionBuilder builder =
		        new SelectionBuilder(SelectionBuilder.Conjunction.AND);
	    
			Condition condition = new Condition();
			builder.add(condition);
	    
			condition.setColumn("id");
			condition.setOperator(Condition.Operator.IN);
	    
			ValueList values = new ValueList();
			condition.setValues(values);
	    
			for (int i = 0; i < floor.getRoofs().size(); i++) {
				values.add(
					String.valueOf(floor.getRoofs().get(i).getId()));
			}
	    
			// Link the roofs to the floor inserted by the first operation
			operations.add(ContentProviderOperation
				.newUpdate(RoofHandlerBase.roofUri)
				.withValueBackReference(
					"MapFloor_roofs_internal_id", 0)
				.withSelection(builder.getSelection(), builder.getSelectionArgs())
                .build());

		}

	    try {
	        ContentProviderResult[] results = cr.applyBatch(
	            OptimismeProvider.authority, operations);

	        // The second path segment of the returned URI is parsed as the new id, e.g.
	        // ".../floor/42" gives 42; a non-numeric segment throws NumberFormatException.
	        if (results[0] != null) {
	        	result = results[0].uri;
	        	floor.setId(Integer.parseInt(result.getPathSegments().get(1)));
	        }
			
	    } catch(RemoteException e) {
	        // On a failed batch the error is only logged and null is returned, leaving the
	        // id unchanged.
	        Log.e("MapFloorProviderUtilBase", e.getMessage());
	        
	    } catch(OperationApplicationException e) {
	    	Log.e("MapFloorProviderUtilBase", e.getMessage());
	    }

	    return result;
	}

	/**
	 * @param floor the floor to delete
	 * @return nb of rows deleted
	 */
	public int delete(MapFloor floor) {
		ContentResolver cr = this.getContext().getContentResolver();
	
		// Deletes by appending the id to the table URI; an unsaved floor uses its default
		// id value.
		int value = cr.delete(
				Uri.withAppendedPath(
						FloorHandlerBase.mapFloorUri, String.valueOf(
								floor.getId())),
						null, null);
	
		return value;
	}

    /**
     * @return the element or null if it wasn't found
     */
	public MapFloor reload(MapFloor floor) {
		return this.findById(floor.getId());
	}

    /**
     * @return the element or null if it wasn't found
     */
	public MapFloor findById(int id) {

		Context context = this.getContext();

	   	ContentResolver cr = context.getContentResolver();
	   
	   	SelectionBuilder builder = new SelectionBuilder(SelectionBuilder.Conjunction.AND);
	   
	   	builder.add("floor.id", String.valueOf(id));
	
	   	// Only the first matching row is read; walls and roofs are then loaded with two further
	   	// queries.
	   	Cursor cursor = cr.query(FloorHandlerBase.mapFloorUri,
	   			FloorValues.columnNames, builder.getSelection(),
	   			builder.getSelectionArgs(), null);
		MapFloor current = null;
	
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			current = FloorValues.fromCursor(cursor);

			// One To Many Beans Assiociations
			current.setWalls(loadWalls(current));
			current.setRoofs(loadRoofs(current));
		}
	
		cursor.close();
	
		return current;
	}

	/**
	 * @param floor the floor to save
	 * @return the number of rows affected
	 */
	public int update(MapFloor floor) {
		// Stays -1 when the batch fails, which callers can tell apart from zero rows updated.
		int result = -1;

    ArrayList<ContentProviderOperation> operations =
        new ArrayList<ContentProviderOperation>();

		ContentResolver cr = this.getContext().getContentResolver();
		ContentProviderResult[] results;
		ContentValues cv;

		cv = FloorValues.toContentValues(floor);

		// Result 0 is this floor update, so its count is what the method returns.
		operations.add(ContentProviderOperation
				.newUpdate(
						Uri.withAppendedPath(
								FloorHandlerBase.mapFloorUri, String.valueOf(
										floor.getId())))
				.withValues(cv)
				.build());

		if (floor.getWalls() != null && floor.getWalls().size() > 0) {
			
			// The same condition object is reused: first as IN to attach the listed walls, then
			// flipped to NOT_IN for the detach step.
			SelectionBuilder builderAssociation =
	            new SelectionBuilder(SelectionBuilder.Conjunction.AND);
            
            Condition condition = new Condition();
            ValueList values = new ValueList();
            
            condition.setOperator(Condition.Operator.IN);
            condition.setColumn("id");
            condition.setValues(values);
            
            builderAssociation.add(condition);

			for (MapWall wall : floor.getWalls()) {
				values.add(String.valueOf(wall.getId()));
			}

			operations.add(ContentProviderOperation
					.newUpdate(WallHandlerBase.wallUri)
					.withValue(
						"floor_id", floor.getId())
					.withSelection(
						builderAssociation.getSelection(), builderAssociation.getSelectionArgs())
					.build());

            // Detach the walls of this floor that are no longer in the list
            condition.setOperator(Condition.Operator.NOT_IN);
            
            // The added floor_id comparison limits detaching to walls already on this floor, so
            // walls of other floors keep their links.
            builderAssociation.add(
            		"floor_id", 
            		String.valueOf(floor.getId()),
                    Condition.Operator.EQUALS);

			// The detach runs after the attach in the same batch; with an empty or null list
			// neither runs and existing links stay.
			operations.add(ContentProviderOperation
					.newUpdate(WallHandlerBase.wallUri)
					.withValue("floor_id", null)
					.withSelection(
						builderAssociation.getSelection(), builderAssociation.getSelectionArgs())
					.build());
		}

		if (floor.getRoofs() != null && floor.getRoofs().size() > 0) {
			
			// Same attach-then-detach scheme as for walls, keyed on the roof link column.
			SelectionBuilder builderAssociation =
	            new SelectionBuilder(SelectionBuilder.Conjunction.AND);
            
            Condition condition = new Condition();
            ValueList values = new ValueList();
            
            condition.setOperator(Condition.Operator.IN);
            condition.setColumn("id");
            condition.setValues(values);
            
            builderAssociation.add(condition);

			for (MapRoof roof : floor.getRoofs()) {
				values.add(String.valueOf(roof.getId()));
			}

			operations.add(ContentProviderOperation
					.newUpdate(RoofHandlerBase.roofUri)
					.withValue(
						"MapFloor_roofs_internal_id", floor.getId())
					.withSelection(
						builderAssociation.getSelection(), builderAssociation.getSelectionArgs())
					.build());

            // Detach the roofs of this floor that are no longer in the list
            condition.setOperator(Condition.Operator.NOT_IN);
            
            builderAssociation.add(
            		"MapFloor_roofs_internal_id",
                    String.valueOf(floor.getId()),
                    Condition.Operator.EQUALS);

			operations.add(ContentProviderOperation
					.newUpdate(RoofHandlerBase.roofUri)
					.withValue("MapFloor_roofs_internal_id", null)
					.withSelection(
						builderAssociation.getSelection(), builderAssociation.getSelectionArgs())
					.build());
		}


	    try {
	        results = cr.applyBatch(OptimismeProvider.authority, operations);

	        result = results[0].count;
	    } catch(RemoteException e) {
	        Log.e("MapFloorProviderUtilBase", e.getMessage());
	    } catch(OperationApplicationException e) {
	    	Log.e("MapFloorProviderUtilBase", e.getMessage());
	    }

		return result;
	}

	/************************ BEAN ASSOCIATED ****************/

	public ArrayList<MapWall> loadWalls(MapFloor floor) {
		// The result is whatever the mapper builds from the cursor; the cursor is closed before
		// returning.
		ArrayList<MapWall> walls = null;

		ContentResolver cr = this.getContext().getContentResolver();

		Cursor cursor = cr.query(WallHandlerBase.wallUri,
				            WallValues.columns,
				            "wall.floor_id= ?",
				            new String[]{
				    			String.valueOf(floor.getId())},
				    			null);
		walls = WallValues.fromCursorList(cursor);
		cursor.close();

		return walls;
	}
	public ArrayList<MapRoof> loadRoofs(MapFloor floor) {
		ArrayList<MapRoof> roofs = null;

		ContentResolver cr = this.getContext().getContentResolver();

		Cursor cursor = cr.query(RoofHandlerBase.roofUri,
				            RoofValues.columns,
				            "roof.MapFloor_roofs_internal_id= ?",
				            new String[]{
				    			String.valueOf(floor.getId())},
				    			null);
		roofs = RoofValues.fromCursorList(cursor);
		cursor.close();

		return roofs;
	}
}
