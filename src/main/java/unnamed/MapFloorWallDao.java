package unnamed;

import android.content.Context;

/**
 * DAO of the wall table.
 */
public class MapFloorWallDao extends MapFloorWallDaoBase {

    /**
     * Builds the wall DAO on the given context; all behaviour comes from the base class.
     */
    public MapFloorWallDao(Context context) {
        super(context);
    }
}
