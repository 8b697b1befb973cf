package unnamed;

import android.content.Context;

/**
 * DAO of the metric table.
 */
public class AccessPointMetricDao extends AccessPointMetricDaoBase {

    /**
     * Passes the context straight to AccessPointMetricDaoBase; this class adds nothing.
     */
    public AccessPointMetricDao(Context context) {
        super(context);
    }
}
