/*
 * Reads a boolean flag by handing a BooleanFlagCallable to CallableUtils.invoke, and returns the
 * caller's default with a logged warning if any exception escapes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public final class BooleanFlagUtils extends FlagBase<Boolean> {
  public static Boolean getBooleanFlag(SharedPreferences sharedPreferences, String key, Boolean defaultValue) {
    try {
      return (Boolean) CallableUtils.invoke(new BooleanFlagCallable(sharedPreferences, key, defaultValue));
    } catch (Exception e) {
      // Reuses key to hold the message; String.valueOf turns a null message into "null", so the
      // no-suffix branch runs only for an empty message.
      key = String.valueOf(e.getMessage());
      Log.w("FlagDataUtils", key.length() != 0 ? "Flag value not available, returning default: ".concat(key)
          : "Flag value not available, returning default: ");
      return defaultValue;
    }
  }
}
