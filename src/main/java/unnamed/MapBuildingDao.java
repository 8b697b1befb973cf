package unnamed;

import android.content.Context;

/**
 * DAO of the building table.
 */
public class MapBuildingDao extends MapBuildingDaoBase {

    /**
     * Concrete DAO; all reading and writing comes from MapBuildingDaoBase.
     */
    public MapBuildingDao(Context context) {
        super(context);
    }
}
