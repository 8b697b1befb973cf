package unnamed;

import android.content.Context;

/**
 * Concrete floor provider helper; all behaviour comes from the parent class.
 */
public class FloorProviderUtil extends FloorProviderUtilBase {

    /**
     * Constructor.
     * @param context Context of the provider
     */
    public FloorProviderUtil(Context context) {
        super(context);
    }

}
