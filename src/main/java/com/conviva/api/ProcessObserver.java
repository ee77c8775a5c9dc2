/*
 * Tracks how many activities are currently started by counting lifecycle callbacks. It reacts only
 * when the count moves from zero to one and from one back to zero. A single shared instance is
 * handed out by getInstance.
 */
package com.conviva.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ProcessObserver implements Application.ActivityLifecycleCallbacks {
    public static ProcessObserver sInstance;
    /**
     * Rises on each start and falls on each stop, so it is zero when no activity is started.
     */
    public int mStartedCounter = 0;

    /**
     * The class lock makes sure that concurrent first calls create only one instance.
     */
    public static synchronized ProcessObserver getInstance() {
        if (sInstance == null) {
            sInstance = new ProcessObserver();
        }
        return sInstance;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        int startedCount = this.mStartedCounter + 1;
        this.mStartedCounter = startedCount;
        // Only the transition from no started activities to one reaches the lock. Later starts
        // just increment the counter.
        if (startedCount == 1) {
            // The lock is only taken and released; nothing runs inside it
            synchronized ("ConvivaProcessObserver") {
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        int startedCount = this.mStartedCounter - 1;
        this.mStartedCounter = startedCount;
        if (startedCount == 0) {
            synchronized ("ConvivaProcessObserver") {
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
