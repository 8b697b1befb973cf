/*
 * Wraps one boolean SharedPreferences read in a Callable so BooleanFlagUtils can run it through
 * CallableUtils.invoke and catch any failure.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

final class BooleanFlagCallable implements Callable {
  private SharedPreferences sharedPrefs;
  private String key;
  private Boolean defaultValue;

  BooleanFlagCallable(SharedPreferences sharedPrefs, String key, Boolean defaultValue) {
    this.sharedPrefs = sharedPrefs;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  @Override
  public final Object call() {
    // getBoolean takes a primitive default, so a null defaultValue throws NullPointerException on
    // unboxing; the result is boxed back to Boolean.
    return this.sharedPrefs.getBoolean(this.key, this.defaultValue);
  }
}
