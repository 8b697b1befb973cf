// Stand-in for a Play services helper: runs a callable with disk reads permitted, then restores the thread policy.
package unnamed;

import android.os.StrictMode;
import java.util.concurrent.Callable;

final class CallableUtils {
	static Object invoke(Callable<?> callable) throws Exception {
		StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
		try {
			return callable.call();
		} finally {
			StrictMode.setThreadPolicy(policy);
		}
	}
}
