/*
 * Reads an integer flag by handing an IntegerFlagCallable to CallableUtils.invoke, and returns the
 * caller's default with a logged warning if any exception escapes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public final class IntegerFlagUtils extends FlagBase<Integer> {
  public static Integer getIntegerFlag(SharedPreferences sharedPreferences, String key, Integer defaultValue) {
    try {
      return (Integer) CallableUtils.invoke(new IntegerFlagCallable(sharedPreferences, key, defaultValue));
    } catch (Exception e) {
      // Reuses key to hold the message; a null message becomes the text "null", so the plain
      // prefix is logged only when the message is empty.
      key = String.valueOf(e.getMessage());
      Log.w("FlagDataUtils", key.length() != 0 ? "Flag value not available, returning default: ".concat(key)
          : "Flag value not available, returning default: ");
      return defaultValue;
    }
  }
}
