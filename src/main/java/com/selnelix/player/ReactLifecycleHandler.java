/*
 * Host lifecycle hooks for pause, resume and destroy; PlayerComponentFactory hands them out as a
 * ReactInstanceListener.
 */
package com.selnelix.player;

public interface ReactLifecycleHandler {
    void onHostPause();

    void onHostResume();

    void onHostDestroy();
}
