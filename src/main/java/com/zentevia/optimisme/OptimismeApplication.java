package com.zentevia.optimisme;

import android.app.Application;
import android.content.Context;

import unnamed.OptimizerRegistry;
import unnamed.SignalCoverageRenderer;

/**
 * The application: gives the schema version of the database.
 */
public class OptimismeApplication extends Application {

    /** Version 19 is past both upgrade steps of DatabaseHelper (7 and 19). */
    public static int getDatabaseVersion(Context context) {
        // The context is not read; every caller gets the same fixed version.
        return 19;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity is created, so screens can look this renderer
        // up in the registry.
        OptimizerRegistry.getInstance().register(new SignalCoverageRenderer());
    }
}
