/*
 * Lets callers subclass LifecycleListener and override only the activity events they need, by
 * wrapping it in the application's activity lifecycle callbacks. The constructor creates the inner
 * registrar only on API level 14 or higher. On older systems the registrar stays null, so register
 * returns false and release does nothing. Each register call wraps the listener in a new
 * ActivityLifecycleCallbacks that forwards all seven events, registers it on the application and
 * records it in a set. release later walks that set and unregisters each recorded callback.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers activity lifecycle listeners on the application and unregisters them on release.
 */
public class ActivityLifecycleHelper {
    /**
     * Taken from getApplicationContext and cast, so the callbacks are tied to the application
     * rather than to the activity or context passed in.
     */
    private final Application application;
    /**
     * Stays null below API level 14; both public methods test for that before delegating.
     */
    private CallbackRegistrar registrar;

    public ActivityLifecycleHelper(Context context) {
        application = (Application) context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registrar = new CallbackRegistrar(application);
        }
    }

    public boolean register(LifecycleListener lifecycleListener) {
        // False when no registrar exists, otherwise the registrar's answer, which is false only
        // when its application is null.
        return registrar != null && registrar.register(lifecycleListener);
    }

    public void release() {
        if (registrar != null) {
            registrar.unregisterAll();
        }
    }

    static class CallbackRegistrar {
        private final Application application;
        /**
         * Each register call adds a fresh anonymous wrapper, so registering the same listener
         * twice stores two entries and delivers every event to it twice.
         */
        private final Set<Application.ActivityLifecycleCallbacks> registeredCallbacks = new HashSet<>();

        CallbackRegistrar(Application application) {
            this.application = application;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private void unregisterAll() {
            // Unregisters every recorded wrapper; the set keeps its entries afterwards.
            for (Application.ActivityLifecycleCallbacks callbacks : registeredCallbacks) {
                application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean register(final LifecycleListener listener) {
            if (application != null) {
                Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        listener.onCreate(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        listener.onStart(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        listener.onResume(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        listener.onPause(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        listener.onStop(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        listener.onSaveState(activity, outState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        listener.onDestroy(activity);
                    }
                };
                // Registered with the application first, then recorded so that unregisterAll can
                // find it.
                application.registerActivityLifecycleCallbacks(callbacks);
                registeredCallbacks.add(callbacks);
                return true;
            }
            return false;
        }
    }

    /**
     * Every hook has an empty body, so a subclass overrides only what it needs;
     * onActivitySaveInstanceState is forwarded to onSaveState.
     */
    public static abstract class LifecycleListener {
        public void onStart(Activity activity) { }
        public void onCreate(Activity activity, Bundle savedInstanceState) { }
        public void onResume(Activity activity) { }
        public void onSaveState(Activity activity, Bundle outState) { }
        public void onPause(Activity activity) { }
        public void onStop(Activity activity) { }
        public void onDestroy(Activity activity) { }
    }
}
