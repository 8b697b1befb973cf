package unnamed;

import android.content.Context;

/**
 * Shared base for typed provider helpers; it only passes the context up the chain.
 */
public abstract class TypedProviderBase<T> extends ProviderBase<T> {

    public TypedProviderBase(final Context context) {
        super(context);
    }

}
