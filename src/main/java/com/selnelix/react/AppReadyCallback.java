package com.selnelix.react;

/**
 * Work that waits until the app is ready (see NowTVApp.runWhenReady).
 */
public interface AppReadyCallback {

    void onAppReady();
}
