// Stand-in for the prompt tutorial library's sequence (outside code no Maven registry serves in this form).
// Shows its PromptTargets one at a time; the index of the next step is kept per sequence id in
// SharedPreferences, so start() resumes where the user left and shows nothing once all were dismissed.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PromptSequence {

	public interface Listener {
		void onItemShown(PromptTarget target, int index);
	}

	static final String PREFS = "prompt_sequences";
	static final int FINISHED = -1;

	private final Activity activity;
	private final String id;
	private final List<PromptTarget> targets = new ArrayList<>();
	private Listener listener;

	public PromptSequence(Activity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	public PromptSequence addTarget(PromptTarget target) {
		this.targets.add(target);
		return this;
	}

	public PromptSequence setListener(Listener listener) {
		this.listener = listener;
		return this;
	}

	public void start() {
		this.show(prefs(this.activity).getInt(this.id, 0));
	}

	private void show(final int index) {
		if (index == FINISHED || index >= this.targets.size() || this.activity.isFinishing()) return;
		final PromptTarget target = this.targets.get(index);
		target.show(new Runnable() {
			@Override
			public void run() {
				final int next = index + 1 < targets.size() ? index + 1 : FINISHED;
				prefs(activity).edit().putInt(id, next).apply();
				show(next);
			}
		});
		if (this.listener != null) this.listener.onItemShown(target, index);
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
