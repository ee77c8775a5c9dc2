/*
 * Connects an activity's cast button and an optional media overlay to the cast state.
 * onActivityAttached must run first: it stores the activity and, if Play services pass, the
 * CastManager. onCastEvent binds the custom button and registers this object as a cast state
 * listener; onCastRelease unregisters it. Each state change then shows or hides the button and
 * overlay. On MainActivity it may also show the onboarding overlay once layout settles, and it
 * reports connected or not connected to the analytics callback.
 */
package com.selnelix.cast;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.selnelix.analytics.downloads.NoOpAnalyticsSetupCallback;
import com.selnelix.analytics.setup.AnalyticsSetupCallback;
import com.selnelix.cast.session.CastCallback;
import com.selnelix.cast.ui.IntroOverlayController;
import com.selnelix.feature.Feature;
import com.selnelix.view.activity.MainActivity;

import logging.core.Logger;

import de.sky.online.R;

public class NowTvMediaRouteManager implements CastStateListener, CastCallback {

    private Activity activity;
    private MenuItem menuItem;

    private CastManager castSessionHolder;

    private AnalyticsSetupCallback analyticsTracker;

    private int viewId;

    private IntroOverlayController onboardingPresenter;
    private MediaRouteButton mediaRouteButton;

    public NowTvMediaRouteManager() {
        // The default constructor starts without a button; onCastEvent looks it up in the activity
        // later.
        this(new IntroOverlayController(), null);
    }

    public NowTvMediaRouteManager(IntroOverlayController onboardingPresenter, MediaRouteButton mediaRouteButton) {
        this.onboardingPresenter = onboardingPresenter;
        this.mediaRouteButton = mediaRouteButton;
    }

    @Override
    public void onActivityAttached(Activity activity) {
        this.activity = activity;

        if (CastHelper.checkPlayServices(activity)) {
            // Left null when Play services fail, which makes onCastEvent and onCastRelease skip
            // button setup and listener changes.
            castSessionHolder = CastManager.getInstance(activity);
        }

        // The analytics callback set here is a no-op implementation.
        analyticsTracker = new NoOpAnalyticsSetupCallback();
    }

    @Override
    public boolean onCreateCastMenu(Menu menu) {
        if (CastHelper.checkPlayServices(activity)) {
            try {
                // The returned menu item is kept for the onboarding overlay. Setup failures are
                // only logged, and true is still returned so the menu is shown.
                menuItem = CastButtonFactory.setUpMediaRouteButton(activity, menu, R.id.media_route_menu_item);
            } catch (Exception e) {
                Logger.error(e, "Failed to setVideoMetaData chromecast media route button");
            }
        }

        return true;
    }

    @Override
    public void onCastEvent() {
        if (activity != null) {
            // Replaces any button passed to the constructor, and sets it to null if the view is
            // absent. The view must be a NowTvMediaRouteButton, or this cast throws
            // ClassCastException.
            mediaRouteButton = (NowTvMediaRouteButton) activity.findViewById(R.id.media_route_button);
            if (mediaRouteButton != null && castSessionHolder != null) {
                try {
                    CastButtonFactory.setUpMediaRouteButton(activity, mediaRouteButton);
                    // Applies the current state right away, so visibility is correct before the
                    // first state change arrives.
                    updateRouteVisibility(castSessionHolder.getCastState());
                } catch (Exception e) {
                    Logger.error(e, "Failed to setVideoMetaData chromecast media route button for custom button");
                }
            }
        }

        if (castSessionHolder != null) {
            // Registration happens even when no button was found, so analytics and onboarding
            // still run on state changes.
            castSessionHolder.addCastStateListener(this);
            Logger.debug("Added CastStateListener");
        }
    }

    @Override
    public void setMediaOverlayViewId(int id) {
        // The id is looked up in the activity on every visibility update, so the overlay can join
        // the layout after this call.
        viewId = id;
    }

    @Override
    public void onCastRelease() {
        if (castSessionHolder != null) {
            castSessionHolder.removeCastStateListener(this);
            Logger.debug("Removed CastStateListener");
        }
    }

    @Override
    public void onCastStateChanged(int newState) {
        updateRouteVisibility(newState);

        // NO_DEVICES_AVAILABLE only updates visibility. Every other state may trigger onboarding,
        // and CONNECTED and NOT_CONNECTED also report to analytics.
        if (newState != CastState.NO_DEVICES_AVAILABLE) {
            if (activity instanceof MainActivity) {
                activity.findViewById(R.id.main_view).getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on the first layout pass, so each
                                // state change schedules at most one onboarding check.
                                activity.findViewById(R.id.main_view)
                                        .getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                final ActionBar actionBar = ((MainActivity) activity).getSupportActionBar();

                                // The overlay is shown only while the action bar is showing, the
                                // intent did not update the menu, and the onboarding feature is
                                // enabled.
                                if (actionBar != null
                                        && actionBar.isShowing()
                                        && !((MainActivity) activity).updateMenuFromIntent()
                                        && Feature.FEATURE_CHROMECAST_ONBOARDING.isEnabled(activity)) {
                                    onboardingPresenter.showOverlay(activity, menuItem, mediaRouteButton);
                                }
                            }
                        });
            }
            // Other states, such as connecting, send nothing to analytics.
            if (newState == CastState.CONNECTED) {
                analyticsTracker.onSetup(true, activity);
            } else if (newState == CastState.NOT_CONNECTED) {
                analyticsTracker.onSetup(false, activity);
            }
        }
    }

    /**
     * The button and the overlay from setMediaOverlayViewId are shown or hidden together. Both are GONE
     * only when no devices are available.
     */
    void updateRouteVisibility(int castState) {
        if (mediaRouteButton != null) {
            // The activity must already be attached whenever a button is set, because it is
            // dereferenced here.
            View mediaOverlay = activity.findViewById(viewId);
            if (castState == CastState.NO_DEVICES_AVAILABLE) {
                mediaRouteButton.setVisibility(View.GONE);
                if (mediaOverlay != null) {
                    mediaOverlay.setVisibility(View.GONE);
                }
            } else {
                mediaRouteButton.setVisibility(View.VISIBLE);
                if (mediaOverlay != null) {
                    mediaOverlay.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
