package unnamed;

import android.content.Context;

/**
 * DAO of the roof table.
 */
public class MapFloorRoofDao extends MapFloorRoofDaoBase {

    /**
     * Builds the roof DAO on the given context; all behaviour comes from the base class.
     */
    public MapFloorRoofDao(Context context) {
        super(context);
    }
}
