/*
 * Keeps one provider per process, which builds the startup task set on the first request.
 */
package com.selnelix.app_init;

import android.app.Application;

import com.selnelix.NowTVApp;

/**
 * Application initialisation detail provider
 */
public class AppInitProvider {

    private static final AppInitProvider instance = new AppInitProvider();
    private AppInitTasks initTasks;

    public static AppInitProvider getInstance() {
        return instance;
    }

    private AppInitProvider() {
    }

    public AppInitTasks getInitTasks(Application application) {
        // The lazy build is not synchronised. Later calls ignore their argument, and the first
        // argument must be a NowTVApp or the cast fails.
        if (initTasks == null) {
            initTasks = new AppInitTasksImpl(application, new AppInitFactory((NowTVApp) application));
        }

        return initTasks;
    }
}
