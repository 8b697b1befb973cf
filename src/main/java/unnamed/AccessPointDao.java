package unnamed;

import android.content.Context;

/**
 * DAO of the access_point table.
 */
public class AccessPointDao extends AccessPointDao2 {

    public AccessPointDao(Context context) {
        super(context);
    }
}
