package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Adds queries and deletes to the wall provider helper that select walls by their owning floor.
 */
public class WallProviderUtil extends WallProviderUtilBase {

    /**
     * Constructor.
     * @param context Context of the provider
     */
    public WallProviderUtil(Context context) {
        super(context);
    }

    /**
     * Retrieve the walls of a floor.
     * @param floor the floor
     * @return the walls
     */
    public ArrayList<MapWall> getWallsByFloor(MapFloor floor) {

        // Walls are matched on the qualified "wall.floor_id" column against the floor's id.
        final SelectionBuilder where  = new SelectionBuilder(SelectionBuilder.Conjunction.AND);

        where.add("wall.floor_id", String.valueOf(floor.getId()));

        return super.query(where);
    }

    /**
     * Delete the walls of a floor.
     * @param floor the floor
     * @return nb of deleted element
     */
    public int  deleteByFloor(MapFloor floor) {

        // Deletes with one provider call, not a batch, and returns the number of rows removed.
        final ContentResolver resolver = this.getContext().getContentResolver();
		final Uri wallsUri = WallHandlerBase.wallUri;
		final SelectionBuilder where = new SelectionBuilder(SelectionBuilder.Conjunction.AND);
			
		where.add("wall.floor_id", String.valueOf(floor.getId()));

		return resolver.delete(wallsUri, where.getSelection(), where.getSelectionArgs());
	}

}
