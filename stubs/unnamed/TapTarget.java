// Stand-in for the tap-target tutorial library's content block; the library is not served in this form by any Maven registry.
package unnamed;

import android.app.Activity;

/**
 * A block of text shown by a TapTargetView below its description; radius is its text size in dp.
 */
public class TapTarget {
	int radius = 16;
	CharSequence description;

	public static TapTarget on(Activity activity) {
		return new TapTarget();
	}

	public TapTarget radius(int radius) {
		this.radius = radius;
		return this;
	}

	public TapTarget description(CharSequence description) {
		this.description = description;
		return this;
	}
}
