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
public abstract class FloorProviderBase extends TypedProviderBase<MapFloor> {
	public FloorProviderBase(Context context) {
		super(context);
	}

	/**
	 * @param type Current Type to save
	 * @return Uri of the inserted item, or null on failure
	 */
	public Uri insert(MapFloor type) {
		Uri val = null;

    ArrayList<ContentProviderOperation> operations =
        new ArrayList<ContentProviderOperation>();

		ContentResolver cr = this.getContext().getContentResolver();
        ContentValues cv = FloorTable2.toContentValues(type);
    
		// The id column is dropped so the provider assigns one; the new id is read back from the
		// result URI.
		cv.remove("id");
        operations.add(ContentProviderOperation
                .newInsert(MapFloorProvider.mapFloorUri)
                .withValues(cv)
                .build());
    
		if (type.getWalls() != null && type.getWalls().size() > 0) {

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
	    
			for (int i = 0; i < type.getWalls().size(); i++) {
				values.add(
					String.valueOf(type.getWalls().get(i).getId()));
			}
	    
			// Link the walls to the floor inserted by the first operation
			operations.add(ContentProviderOperation
				.newUpdate(WallHandler.wallUri)
				.withValueBackReference(
					"floor_id", 0)
				.withSelection(builder.getSelection(), builder.getSelectionArgs())
                .build());

		}

		// Roofs are matched by their level values in the same "id IN (...)" form.
		if (type.getRoofs() != null && type.getRoofs().size() > 0) {

			SelectionBuilder builder =
		        new SelectionBuilder(SelectionBuilder.Conjunction.AND);
	    
			Condition condition = new Condition();
			builder.add(condition);
	    
			condition.setColumn("id");
			condition.setOperator(Condition.Operator.IN);
	    
			ValueList values = new ValueList();
			condition.setValues(values);
	    
			for (int i = 0; i < type.getRoofs().size(); i++) {
				values.add(
					String.valueOf(type.getRoofs().get(i).getId()));
			}
	    
			// Link the roofs to the floor inserted by the first operation
			operations.add(ContentProviderOperation
				.newUpdate(RoofHandler.roofUri)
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
	        	val = results[0].uri;
	        	type.setId(Integer.parseInt(val.getPathSegments().get(1)));
	        }
			
	    } catch(RemoteException e) {
	        // On a failed batch the error is only logged and null is returned, leaving the
	        // id unchanged.
	        Log.e("MapFloorProviderUtilBase", e.getMessage());
	        
	    } catch(OperationApplicationException e) {
	    	Log.e("MapFloorProviderUtilBase", e.getMessage());
	    }

	    return val;
	}

	/**
	 * @param type item to delete
	 * @return nb of rows deleted
	 */
	public int delete(MapFloor type) {
		ContentResolver cr = this.getContext().getContentResolver();
	
		// Deletes by appending the id to the table URI; an unsaved floor uses its default
		// id value.
		int value = cr.delete(
				Uri.withAppendedPath(
						MapFloorProvider.mapFloorUri, String.valueOf(
								type.getId())),
						null, null);
	
		return value;
	}

    /**
     * @return the element or null if it wasn't found
     */
	public MapFloor reload(MapFloor type) {
		return this.findById(type.getId());
	}

    /**
     * @return the element or null if it wasn't found
     */
	public MapFloor findById(int idItem) {

		Context context = this.getContext();

	   	ContentResolver cr = context.getContentResolver();
	   
	   	SelectionBuilder builder = new SelectionBuilder(SelectionBuilder.Conjunction.AND);
	   
	   	builder.add("floor.id", String.valueOf(idItem));
	
	   	// Only the first matching row is read; walls and roofs are then loaded with two further
	   	// queries.
	   	Cursor c = cr.query(MapFloorProvider.mapFloorUri,
	   			FloorTable2.columnNames, builder.getSelection(),
	   			builder.getSelectionArgs(), null);
		MapFloor current = null;
	
		if (c.getCount() > 0) {
			c.moveToFirst();

			current = FloorTable2.fromCursor(c);

			// One To Many Beans Assiociations
			current.setWalls(loadWalls(current));
			current.setRoofs(loadRoofs(current));
		}
	
		c.close();
	
		return current;
	}

	/**
	 * @param type Current Type to save
	 * @return the number of rows affected
	 */
	public int update(MapFloor type) {
		// Stays -1 when the batch fails, which callers can tell apart from zero rows updated.
		int val = -1;

    ArrayList<ContentProviderOperation> operations =
        new ArrayList<ContentProviderOperation>();

		ContentResolver cr = this.getContext().getContentResolver();
		ContentProviderResult[] results;
		ContentValues cv;

		cv = FloorTable2.toContentValues(type);

		// Result 0 is this floor update, so its count is what the method returns.
		operations.add(ContentProviderOperation
				.newUpdate(
						Uri.withAppendedPath(
								MapFloorProvider.mapFloorUri, String.valueOf(
										type.getId())))
				.withValues(cv)
				.build());

		if (type.getWalls() != null && type.getWalls().size() > 0) {
			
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

			for (MapWall todos : type.getWalls()) {
				values.add(String.valueOf(todos.getId()));
			}

			operations.add(ContentProviderOperation
					.newUpdate(WallHandler.wallUri)
					.withValue(
						"floor_id", type.getId())
					.withSelection(
						builderAssociation.getSelection(), builderAssociation.getSelectionArgs())
					.build());

            // Detach the walls of this floor that are no longer in the list
            condition.setOperator(Condition.Operator.NOT_IN);
            
            // The added floor_id comparison limits detaching to walls already on this floor, so
            // walls of other floors keep their links.
            builderAssociation.add(
            		"floor_id", 
            		String.valueOf(type.getId()),
                    Condition.Operator.EQUALS);

			// The detach runs after the attach in the same batch; with an empty or null list
			// neither runs and existing links stay.
			operations.add(ContentProviderOperation
					.newUpdate(WallHandler.wallUri)
					.withValue("floor_id", null)
					.withSelection(
						builderAssociation.getSelection(), builderAssociation.getSelectionArgs())
					.build());
		}

		if (type.getRoofs() != null && type.getRoofs().size() > 0) {
			
			// Same attach-then-detach scheme as for walls, keyed on the roof link column.
			SelectionBuilder builderAssociation =
	            new SelectionBuilder(SelectionBuilder.Conjunction.AND);
            
            Condition condition = new Condition();
            ValueList values = new ValueList();
            
            condition.setOperator(Condition.Operator.IN);
            condition.setColumn("id");
            condition.setValues(values);
            
            builderAssociation.add(condition);

			for (MapRoof todos : type.getRoofs()) {
				values.add(String.valueOf(todos.getId()));
			}

			operations.add(ContentProviderOperation
					.newUpdate(RoofHandler.roofUri)
					.withValue(
						"MapFloor_roofs_internal_id", type.getId())
					.withSelection(
						builderAssociation.getSelection(), builderAssociation.getSelectionArgs())
					.build());

            // Detach the roofs of this floor that are no longer in the list
            condition.setOperator(Condition.Operator.NOT_IN);
            
            builderAssociation.add(
            		"MapFloor_roofs_internal_id",
                    String.valueOf(type.getId()),
                    Condition.Operator.EQUALS);

			operations.add(ContentProviderOperation
					.newUpdate(RoofHandler.roofUri)
					.withValue("MapFloor_roofs_internal_id", null)
					.withSelection(
						builderAssociation.getSelection(), builderAssociation.getSelectionArgs())
					.build());
		}


	    try {
	        results = cr.applyBatch(OptimismeProvider.authority, operations);

	        val = results[0].count;
	    } catch(RemoteException e) {
	        Log.e("MapFloorProviderUtilBase", e.getMessage());
	    } catch(OperationApplicationException e) {
	    	Log.e("MapFloorProviderUtilBase", e.getMessage());
	    }

		return val;
	}

	/************************ BEAN ASSOCIATED ****************/

	public ArrayList<MapWall> loadWalls(MapFloor type) {
		// The result is whatever the mapper builds from the cursor; the cursor is closed before
		// returning.
		ArrayList<MapWall> values = null;

		ContentResolver cr = this.getContext().getContentResolver();

		Cursor cr2 = cr.query(WallHandler.wallUri,
				            WallValues.columns,
				            "wall.floor_id= ?",
				            new String[]{
				    			String.valueOf(type.getId())},
				    			null);
		values = WallValues.fromCursorList(cr2);
		cr2.close();

		return values;
	}
	public ArrayList<MapRoof> loadRoofs(MapFloor type) {
		ArrayList<MapRoof> values = null;

		ContentResolver cr = this.getContext().getContentResolver();

		Cursor cr2 = cr.query(RoofHandler.roofUri,
				            RoofValues.columns,
				            "roof.MapFloor_roofs_internal_id= ?",
				            new String[]{
				    			String.valueOf(type.getId())},
				    			null);
		values = RoofValues.fromCursorList(cr2);
		cr2.close();

		return values;
	}
}
