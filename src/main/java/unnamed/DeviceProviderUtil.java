package unnamed;

import android.content.Context;

/**
 * Concrete device provider helper; all behaviour comes from the base class.
 */
public class DeviceProviderUtil extends DeviceProviderUtilBase {

    /**
     * Constructor.
     * @param context Context of the provider
     */
    public DeviceProviderUtil(Context context) {
        super(context);
    }

}
