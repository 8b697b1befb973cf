package unnamed;

import android.content.Context;

/**
 * DAO of the access_point table.
 */
public class AccessPointDao extends AccessPointDaoBase {

    /**
     * Passes the context straight to AccessPointDaoBase; this class adds nothing of its own.
     */
    public AccessPointDao(Context context) {
        super(context);
    }
}
