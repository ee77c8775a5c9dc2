/*
 * Watches activity lifecycle events to decide when to show controls and to clean up on each stop.
 * One resumed counter and one paused flag are shared across all activities. Together they let a
 * resume call setControlsVisible(true) only when no activity is resumed and the previous event was
 * not a bare pause. Every stop also hands the activity to pipManager and releases the player held
 * by PlayerProvider.
 */
package com.selnelix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selnelix.player.contract.PlayerProvider;
import com.selnelix.player.pip.PipActivityListener;
import com.selnelix.util.UserSessionStore;
import timber.log.Timber;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private UserSessionStore appStateManager;
    private final PipActivityListener pipManager;

    /**
     * Net count of resumed activities: each resume adds one and each pause takes one away.
     */
    private int resumedCount;
    private boolean wasPaused;

    public ForegroundTracker(UserSessionStore appStateManager, PipActivityListener pipManager) {
        this.appStateManager = appStateManager;
        this.pipManager = pipManager;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A pause without a stop suppresses the report. Example: activity A pauses (count 1 to 0,
        // wasPaused true), then B resumes with count 0 but wasPaused still true, so nothing is
        // reported.
        if (resumedCount == 0 && !wasPaused) {
            appStateManager.setControlsVisible(true);
        }
        wasPaused = false;
        resumedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        wasPaused = true;
        resumedCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clearing this means the resume that follows a stop does report. Example: pause, stop,
        // resume calls setControlsVisible(true).
        wasPaused = false;
        pipManager.onActivityChecked(activity);
        releaseResources(activity);
    }

    private void releaseResources(Activity activity) {
        // Runs on every stop of any activity, passing the application context rather than the
        // activity being stopped.
        PlayerProvider.INSTANCE.getPlayer().release(activity.getApplicationContext());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.d(activity.getLocalClassName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }
}
