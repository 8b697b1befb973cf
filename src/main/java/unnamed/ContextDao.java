/*
 * Passes the Android Context given at construction up to EntityDao, unchanged.
 */
package unnamed;

import android.content.Context;

public abstract class ContextDao<T> extends EntityDao<T> {

    //region Constructor
    protected ContextDao(Context context) {
        super(context);
    }
    //endregion Constructor
}
