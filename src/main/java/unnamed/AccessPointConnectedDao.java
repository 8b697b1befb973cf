package unnamed;

import android.content.Context;

/**
 * DAO of the client table (clients connected to an access point).
 */
public class AccessPointConnectedDao extends AccessPointConnectedDaoBase {

    /**
     * Only passes the context on. All queries and writes are in the base class.
     */
    public AccessPointConnectedDao(Context context) {
        super(context);
    }
}
