// Stand-in for the tap-target tutorial library's sequence; the library is not served in this form by any Maven registry.
package unnamed;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows its steps one at a time: each dismissal shows the next.
 */
public class TapTargetSequence {
	private final Deque<TapTargetView> steps = new ArrayDeque<>();

	public TapTargetSequence(Activity activity) {
	}

	public TapTargetSequence addTarget(TapTargetView step) {
		this.steps.add(step);
		return this;
	}

	public void start() {
		final TapTargetView step = this.steps.poll();
		if (step != null) {
			step.onDismissed = new Runnable() {
				@Override
				public void run() {
					start();
				}
			};
			step.show();
		}
	}
}
