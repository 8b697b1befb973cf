package unnamed;

import android.content.Context;

/**
 * DAO of the roofpoint table.
 */
public class MapRoofPointDao extends MapRoofPointDaoBase {

    /**
     * Builds the roof point DAO on the given context; all behaviour comes from the base class.
     */
    public MapRoofPointDao(Context context) {
        super(context);
    }
}
