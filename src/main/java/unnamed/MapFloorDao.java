package unnamed;

import android.content.Context;

/**
 * DAO of the floor table.
 */
public class MapFloorDao extends MapFloorDaoBase {

    /**
     * Concrete DAO; all reading and writing comes from MapFloorDaoBase.
     */
    public MapFloorDao(Context context) {
        super(context);
    }
}
