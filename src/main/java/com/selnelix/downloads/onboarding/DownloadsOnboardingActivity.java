/*
 * Shows a full-screen downloads onboarding page with a Lottie hero animation loaded through
 * AnimationManager, and records open and close analytics. onCreate sets the layout, window flags
 * and tracker, tracks the open, then requests the DOWNLOAD_ONBOARDING composition, which
 * applyComposition puts on the view once it is loaded. The OK view and system back both go through
 * onBackPressed, which tracks a close before finishing. onDestroy releases the same animation key
 * it requested.
 */
package com.selnelix.downloads.onboarding;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.selnelix.analytics.trackers.OnboardingAnalyticsTracker;
import com.selnelix.analytics.constants.AnalyticsScreen;
import com.selnelix.downloads.DownloadsAnalyticsTracker;
import com.selnelix.animation.AnimationKey;
import com.selnelix.animation.AnimationRequest;
import com.selnelix.animation.ReferenceTypes;
import com.selnelix.managers.AnimationManager;
import com.selnelix.view.activity.BaseReactActivity;

import de.sky.online.R;

public class DownloadsOnboardingActivity extends BaseReactActivity {

    private LottieAnimationView heroAnimation;

    private DownloadsAnalyticsTracker analyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding_other_downloads);
        configureWindow();

        // The tracker must be created before trackScreenView, which uses it without a null check.
        analyticsTracker = new OnboardingAnalyticsTracker(this);
        trackScreenView();

        heroAnimation = (LottieAnimationView) findViewById(R.id.onboarding_hero);
        heroAnimation.b(true);
        loadComposition();

        final View okView = findViewById(R.id.onboarding_ok);
        com.appdynamics.eumagent.runtime.c_2.a(okView, v -> onBackPressed());
    }

    private void loadComposition() {
        // The composition may arrive after this call returns, so it is handed over in the onLoaded
        // callback rather than returned.
        requestComposition().onLoaded(this::applyComposition);
    }

    private AnimationRequest requestComposition() {
        return AnimationManager.getInstance().loadComposition(this, AnimationKey.DOWNLOAD_ONBOARDING, ReferenceTypes.ReferenceStrength.Weak);
    }

    private void applyComposition(LottieComposition composition) {
        if (!heroAnimation.c()) {
            heroAnimation.setComposition(composition);
            heroAnimation.b();
        }
    }

    @Override
    protected void onDestroy() {
        heroAnimation.e();
        // Releases the key requested in requestComposition; the two must name the same
        // AnimationKey.
        AnimationManager.getInstance().release(AnimationKey.DOWNLOAD_ONBOARDING);
        super.onDestroy();
    }

    @Override
    protected void lockOrientation() {
        // Only phones are locked, to portrait in either direction following the sensor; on other
        // devices the requested orientation is left unchanged.
        if (isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        trackClose();
        finish();
    }

    private void trackClose() {
        if (analyticsTracker != null) {
            analyticsTracker.trackClose(AnalyticsScreen.DOWNLOADS);
        }
    }

    private void configureWindow() {
        final Window window = getWindow();
        // Setting and then clearing FLAG_FORCE_NOT_FULLSCREEN leaves it off, and the last call
        // turns on FLAG_FULLSCREEN, so the net result is a full-screen window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void trackScreenView() {
        analyticsTracker.trackOpen(AnalyticsScreen.DOWNLOADS);
    }
}
