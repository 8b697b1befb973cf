package unnamed;

import android.content.Context;

/**
 * Holds the context used by subclasses to reach the content resolver.
 */
public abstract class ProviderBase<T> {
    private Context context;

    public ProviderBase(Context context) {
    	this.context = context;
    }

    public Context getContext() {
    	return this.context;
    }
    
}
