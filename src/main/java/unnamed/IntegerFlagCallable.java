/*
 * Wraps one integer SharedPreferences read in a Callable so IntegerFlagUtils can run it through
 * CallableUtils.invoke and catch any failure.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

final class IntegerFlagCallable implements Callable {
  private SharedPreferences sharedPrefs;
  private String key;
  private Integer defaultValue;

  IntegerFlagCallable(SharedPreferences sharedPrefs, String key, Integer defaultValue) {
    this.sharedPrefs = sharedPrefs;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  @Override
  public final Object call() {
    // getInt takes a primitive int default, so a null defaultValue throws NullPointerException on
    // unboxing; the result is boxed back to Integer.
    return this.sharedPrefs.getInt(this.key, this.defaultValue);
  }
}
