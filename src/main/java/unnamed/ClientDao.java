package unnamed;

import android.content.Context;

/**
 * DAO of the roofpoint table (roof points, not clients).
 */
public class ClientDao extends RoofPointDao {

    public ClientDao(Context context) {
        super(context);
    }
}
