package unnamed;

import android.content.Context;

/**
 * DAO of the device table.
 */
public class MapDeviceDao extends MapDeviceDaoBase {

    /**
     * Concrete DAO; all reading and writing comes from MapDeviceDaoBase.
     */
    public MapDeviceDao(Context context) {
        super(context);
    }
}
