// Stand-in for the tap-target tutorial library's listener; the library is not served in this form by any Maven registry.
package unnamed;

public interface TapTargetListener {
	/** The target circle or the title button was tapped. */
	void onTargetClick(TapTargetView view);

	/** A cancelable step was dismissed by a tap outside its target. */
	void onTargetCancel(TapTargetView view);
}
