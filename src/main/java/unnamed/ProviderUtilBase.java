/*
 * Generic base for provider helpers, passing the context to ContextHolder.
 */
package unnamed;

import android.content.Context;

public abstract class ProviderUtilBase<T> extends ContextHolder<T> {

    public ProviderUtilBase(final Context context) {
        super(context);
    }

}
