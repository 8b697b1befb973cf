package unnamed;

import android.content.Context;

/**
 * DAO of the roof table.
 */
public class MapFloorRoofDao extends RoofDao2 {

    public MapFloorRoofDao(Context context) {
        super(context);
    }
}
