package unnamed;

import android.util.Log;

/**
 * Logger named after its class; messages go to the Android log as warnings.
 */
public final class AppLogger {

	private final String tag;

	private AppLogger(String tag) {
		this.tag = tag;
	}

	public static AppLogger forClass(Class<?> type) {
		// The tag is the simple class name without its package, for example "AccessPointDao".
		return new AppLogger(type.getSimpleName());
	}

	public void log(String message) {
		Log.w(this.tag, message);
	}
}
