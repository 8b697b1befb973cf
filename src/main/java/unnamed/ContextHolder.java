/*
 * Base for classes that keep the Android Context given at construction, for subclasses.
 */
package unnamed;

import android.content.Context;

public abstract class ContextHolder<T> {
    private Context context;

    public ContextHolder(Context context) {
    	this.context = context;
    }

    public Context getContext() {
    	return this.context;
    }
    
}
