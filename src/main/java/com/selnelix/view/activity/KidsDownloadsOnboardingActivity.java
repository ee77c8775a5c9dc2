/*
 * Shows a full-screen downloads onboarding screen for the kids section. On creation it inflates
 * the layout, sets the window flags, records a "shown" event and asks AnimationManager for the
 * onboarding Lottie composition. The composition is applied to the hero view in a callback. Both
 * the OK button and back record a dismissal and finish with RESULT_OK and a true boolean extra.
 * onDestroy releases the same animation key it requested.
 */
package com.selnelix.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.selnelix.analytics.constants.AnalyticsScreen;
import com.selnelix.analytics.trackers.OnboardingAnalyticsTracker;
import com.selnelix.animation.AnimationKey;
import com.selnelix.animation.AnimationRequest;
import com.selnelix.animation.ReferenceTypes;
import com.selnelix.downloads.DownloadsAnalyticsTracker;
import com.selnelix.providers.AnimationManager;

import de.sky.online.R;

public class KidsDownloadsOnboardingActivity extends BaseReactActivity
{
    /**
     * Assigned in onCreate before loading starts, so applyAnimation always finds it set.
     */
    private LottieAnimationView animationView;
    /**
     * Created before trackShown is called, which uses it without a null check.
     */
    private DownloadsAnalyticsTracker analyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_downloads);
        configureWindow();
        analyticsTracker = new OnboardingAnalyticsTracker(this);
        trackShown();

        animationView = (LottieAnimationView) findViewById(R.id.onboarding_hero);
        animationView.b(true);
        // Loading starts after animationView is found because the callback writes to it.
        loadOnboardingAnimation();

        findViewById(R.id.onboarding_ok).setOnClickListener(v -> finishWithResult());
    }

    private void loadOnboardingAnimation()
    {
        final AnimationRequest request = createAnimationLoader();
        // applyAnimation is passed as the callback that receives the loaded composition.
        request.load(this::applyAnimation);
    }

    private AnimationRequest createAnimationLoader()
    {
        return AnimationManager.getInstance().request(this, AnimationKey.KIDS_DOWNLOAD_ONBOARDING, ReferenceTypes.ReferenceStrength.Weak);
    }

    private void applyAnimation(final LottieComposition composition)
    {
        // The composition is set and animationView.b() called only when animationView.c() returns
        // false.
        if (!animationView.c())
        {
            animationView.setComposition(composition);
            animationView.b();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The key released here is the one requested in createAnimationLoader, which pairs request
        // with release for this screen.
        animationView.e();
        AnimationManager.getInstance().release(AnimationKey.KIDS_DOWNLOAD_ONBOARDING);
        super.onDestroy();
    }

    @Override
    protected void setupOrientation()
    {
        // Tablets are fixed to sensor landscape. Phones get no orientation request, since the base
        // method is not called.
        if (isTablet())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back gives the same RESULT_OK and tracking as the OK button, not a cancelled result.
        finishWithResult();
    }

    protected void finishWithResult()
    {
        trackDismissal();

        Intent data = new Intent();
        // The caller reads this key to tell that onboarding finished.
        data.putExtra("de.sky.online_ONBOARDING_REQUEST_RESULT_VALUE", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void configureWindow()
    {
        // After these three calls, FLAG_FORCE_NOT_FULLSCREEN is cleared and FLAG_FULLSCREEN is
        // set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                                          WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void trackDismissal()
    {
        // Checked so a dismissal arriving before onCreate has assigned the tracker is skipped
        // instead of failing.
        if (analyticsTracker != null)
        {
            analyticsTracker.trackOnboardingDismissed(AnalyticsScreen.KIDS);
        }
    }

    private void trackShown()
    {
        analyticsTracker.trackOnboardingShown(AnalyticsScreen.KIDS);
    }
}
