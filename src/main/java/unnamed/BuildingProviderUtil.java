package unnamed;

import android.content.Context;

/**
 * Concrete building provider helper; all behaviour comes from the base class.
 */
public class BuildingProviderUtil extends BuildingProviderUtilBase {

    /**
     * Constructor.
     * @param context Context of the provider
     */
    public BuildingProviderUtil(Context context) {
        super(context);
    }

}
