/*
 * Kids home screen built on a three-page vertical pager: page 0 is blank, page 1 is the exit
 * (soft-lock) page and page 2 is the main content. A fresh animated launch schedules a delayed
 * move to page 2 on a shared main-thread handler, while restored or no-animation launches jump
 * there at once. Settling on page 0 opens MainActivity's kids menu and finishes this activity. The
 * exit page's Stay and Leave buttons move between pages and send soft-lock analytics. The
 * downloads button goes through DownloadsNavigationPresenter, and a mode change opens
 * KidsMyDownloadsActivity.
 */
package com.selnelix.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.ReactContext;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.analytics.downloads.KidsTrackerImpl;
import com.selnelix.callbacks.ActivityResultDispatcher;
import com.selnelix.cast.CastHelper;
import com.selnelix.cast.NowTvMediaRouteButton;
import com.selnelix.corecomponents.view.widget.VerticalViewPager;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.feature.Feature;
import com.selnelix.view.kids2.DownloadsNavigationPresenter;
import com.selnelix.view.kids2.NavigationState;
import com.selnelix.view.fragment.kids.KidsBlankMainFragment;
import com.selnelix.view.fragment.kids.KidsExitFragment;
import com.selnelix.view.fragment.kids.KidsMainFragment;

import de.sky.online.R;

public class KidsActivity extends BaseKidsActivity implements ActivityResultDispatcher.ToggleCallbacks {

    private DownloadsNavigationPresenter navigator;

    /**
     * The handler is static, so every instance shares it; onDestroy removes this instance's
     * runnable, so a pending return cannot reach a destroyed activity.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so removeCallbacks gets the same Runnable that was posted; a fresh method
     * reference would not match.
     */
    private final Runnable returnToMainRunnable = this::returnToMainPage;

    /**
     * Holds the last selected page. onPageSelected reads it to pick the header duration before
     * overwriting it.
     */
    private int currentPage;
    private int entryTransitionDelay;
    private int exitTransitionDuration;
    private int entryTransitionDuration;
    private VerticalViewPager pager;
    private KidsMainFragment mainFragment;
    private KidsBlankMainFragment blankFragment;
    private KidsExitFragment exitFragment;

    @Override
    public void openSignIn(int code) {
        // Opens the startup stack screen for a result, and onActivityResult passes that result to
        // the navigator.
        startActivityForResult(RNActivity.createIntent(this, "StartupStack"), code);
    }

    @Override
    public void onModeChanged(boolean refresh, boolean kidsMode) {
        refreshMainFragment(kidsMode);
        startKidsActivity();
    }

    private void refreshMainFragment(boolean refresh) {
        if (refresh && mainFragment != null) {
            mainFragment.registerReceivers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NowTVApp app = NowTVApp.getInstance();
        DownloadFeature.FEATURE_DOWNLOADS_OTHER.isEnabled(this);
        DownloadFeature.FEATURE_DOWNLOADS_KIDS.isEnabled(this);

        // The navigator starts in the HOME state with a tracker tagged for the kids UI.
        navigator = new DownloadsNavigationPresenter(app.getIdProvider().getDownloadPreferences(), this, NavigationState.HOME, createDownloadsTracker());
        setContentView(R.layout.activity_kids);
        configureCastAndDownloads();
        // entryTransitionDelay is a postDelayed delay in milliseconds; the two durations feed
        // animateHeader.
        entryTransitionDelay = getResources().getInteger(R.integer.kids_entry_transition_delay);
        entryTransitionDuration = getResources().getInteger(R.integer.kids_entry_transition_duration);
        exitTransitionDuration = getResources().getInteger(R.integer.kids_exit_transition_duration);

        setupViewPager();
        setupExitFragment();

        // Only a fresh launch without FLAG_ACTIVITY_NO_ANIMATION hides the header and reaches page
        // 2 after the entry delay. A recreation or a no-animation start jumps to page 2 without
        // animation.
        if (savedInstanceState == null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) == 0) {
            scheduleReturnToMain();
        } else {
            goToMainPage(false);
        }
        castManager.setMediaOverlayViewId(R.id.media_route_container);
    }

    @Override
    public void onEnterAnimationComplete() {
        // Covers the case where page 2 is already showing when the entry animation ends, for
        // example after the unanimated jump.
        if (!isFinishing() && pager.getCurrentItem() == 2) {
            mainFragment.notifyHidden();
        }
    }

    private DownloadTrackerFactory createDownloadsTracker() {
        final DownloadTrackerFactory kidsDownloadsTracker = NowTVApp.getInstance().createAnalyticsTracker();
        kidsDownloadsTracker.setUiType(DownloadTrackerFactory.UiType.KIDS);
        return kidsDownloadsTracker;
    }


    private void configureCastAndDownloads() {
        FrameLayout mediaRouteContainer = (FrameLayout) findViewById(R.id.media_route_container);
        View myDownloadsButton = findViewById(R.id.dl_my_downloads_button_container);

        // The cast container shows only when the cast feature is on and the CastHelper services
        // check passes.
        boolean isCastFeatureEnabled = Feature.FEATURE_CHROMECAST.isEnabled(this) && CastHelper.checkPlayServices(this);
        boolean isDownloadFeatureEnabled = DownloadFeature.FEATURE_DOWNLOADS_KIDS.isEnabled(this);

        mediaRouteContainer.setVisibility(isCastFeatureEnabled ? View.VISIBLE : View.GONE);

        if (isDownloadFeatureEnabled) {
            myDownloadsButton.setVisibility(View.VISIBLE);
            myDownloadsButton.setOnClickListener(this::onBackClicked);
        } else {
            myDownloadsButton.setVisibility(View.GONE);
        }

        if (isCastFeatureEnabled && isDownloadFeatureEnabled) {
            // Both cast and downloads enabled, lay out cast button in the circular exit button
            mediaRouteContainer.setBackgroundResource(R.drawable.kids_exit_button_bg);

            // These casts assume the container sits in a LinearLayout and the button in a
            // FrameLayout; any other parent type throws.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaRouteContainer.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.kids_actionbar_exit_button_size);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.kids_actionbar_exit_button_size);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.kids_actionbar_exit_button_top_spacing);
            mediaRouteContainer.setLayoutParams(layoutParams);

            // Remove the margins of the NowTvMediaRouteButton inside the circular container
            final NowTvMediaRouteButton mediaRouteButton = (NowTvMediaRouteButton) findViewById(R.id.media_route_button);
            FrameLayout.LayoutParams mediaRouteButtonLayoutParams = (FrameLayout.LayoutParams) mediaRouteButton.getLayoutParams();
            mediaRouteButtonLayoutParams.rightMargin = 0;
            mediaRouteButtonLayoutParams.bottomMargin = 0;
            mediaRouteButtonLayoutParams.topMargin = 0;
            mediaRouteButton.setLayoutParams(mediaRouteButtonLayoutParams);
        }
    }

    /**
     * The clicked view is ignored, and selection handling lives in the navigator.
     */
    private void onBackClicked(View view) {
        navigator.onSelect();
    }

    private void startKidsActivity() {
        final Intent intent = new Intent(this, KidsMyDownloadsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Called right after startActivity, so the slide pair applies to this transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void setupExitFragment() {
        mainFragment = KidsMainFragment.newInstance(createContentDescriptionSetter());
        blankFragment = KidsBlankMainFragment.newInstance();
        exitFragment = KidsExitFragment.newInstance();
        exitFragment.setListener(new KidsExitFragment.ExitListener() {
            @Override
            public void onStayClicked() {
                trackSoftLockEvent(SoftLockEvent.Stay);
                // From page 1, Stay goes to page 2; from any other page, for example 2, it resets
                // the exit view and goes to page 1.
                final int targetPage = pager.getCurrentItem() == 1 ? 2 : 1;
                if (targetPage == 2) {
                    pager.setCurrentItem(targetPage);
                } else {
                    exitFragment.resetView();
                    pager.setCurrentItem(targetPage);
                }
            }

            @Override
            public void onLeaveClicked() {
                trackSoftLockEvent(SoftLockEvent.Leave);
                // Leave moves one page up. From 1 it goes to 0, which on settling opens the main
                // menu and finishes; from 2 it goes to 1, after resetting the exit view.
                int targetPage = pager.getCurrentItem() - 1;
                if (targetPage == 1) {
                    exitFragment.resetView();
                }
                pager.setCurrentItem(targetPage, true);
            }
        });
    }

    private void setupViewPager() {
        KidsPagerAdapter adapter = new KidsPagerAdapter(getSupportFragmentManager());
        pager = (VerticalViewPager) findViewById(R.id.kids_vertical_pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage still holds the previous page here. Arriving at page 2 from the exit
                // page uses the exit duration, and any other arrival uses the entry duration.
                if (position == 2) {
                    animateHeader(true, currentPage == 1 ? exitTransitionDuration : entryTransitionDuration);
                    updateMainFragmentState(true, false);
                } else {
                    animateHeader(false, exitTransitionDuration);
                }

                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only once scrolling settles. Page 0 opens MainActivity and finishes this
                // activity; on pages 1 and 2 the main fragment is updated, which takes effect only
                // on page 2.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (pager.getCurrentItem() == 0) {
                        openMainMenu();
                        finish();
                    } else {
                        if (pager.getCurrentItem() == 2) {
                            mainFragment.notifyHidden();
                        }
                        updateMainFragmentState(true, true);
                    }
                }
            }
        });
    }

    private void openMainMenu() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PARAM_OPEN_KIDS_MENU_ON_START", true);
        startActivity(intent);
    }

    @Override
    public void onReactContextReady(ReactContext context) {
        // Keeps the base deep-link menu update, then resets the exit view if the context becomes
        // ready while page 1 is showing.
        super.onReactContextReady(context);
        if (pager.getCurrentItem() == 1) {
            exitFragment.resetView();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition(0, 0) after finish removes the closing animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacks(returnToMainRunnable);
        super.onDestroy();
    }

    @Override
    protected void onExitRequested() {
        showExitPage();
    }

    @Override
    public void onBackPressed() {
        // Back from the exit page returns to the main page; from any other page it shows the exit
        // page.
        if (pager.getCurrentItem() == 1) {
            goToMainPage(true);
        } else {
            showExitPage();
        }
    }

    private void scheduleReturnToMain() {
        hideHeader();
        // Removing any pending runnable first leaves at most one return scheduled.
        mainHandler.removeCallbacks(returnToMainRunnable);
        mainHandler.postDelayed(returnToMainRunnable, entryTransitionDelay);
    }

    private void returnToMainPage() {
        goToMainPage(true);
    }

    private void goToMainPage(final boolean animate) {
        pager.setCurrentItem(2, animate);
    }

    private void showExitPage() {
        // Runs before the page change, while page 2 is still current, because
        // updateMainFragmentState acts only on page 2.
        updateMainFragmentState(false, true);
        exitFragment.resetView();
        pager.setCurrentItem(1, true);
        trackSoftLockEvent(SoftLockEvent.Impression);
    }

    private enum SoftLockEvent {
        Impression,
        Leave,
        Stay,
    }

    private void trackSoftLockEvent(final SoftLockEvent softLockEvent) {
        AnalyticsEvent event;
        // Stay and any unlisted value map to SOFT_LOCK_STAY.
        switch (softLockEvent) {
            case Leave:
                event = AnalyticsEvent.SOFT_LOCK_LEAVE;
                break;
            case Impression:
                event = AnalyticsEvent.SOFT_LOCK_IMPRESSION;
                break;
            case Stay:
            default:
                event = AnalyticsEvent.SOFT_LOCK_STAY;
                break;

        }
        // Nothing is tracked until the main fragment has a section id.
        if (mainFragment != null && mainFragment.sectionId != null) {
            new KidsTrackerImpl(this, mainFragment.sectionId).trackKidsEvent(event);
        }
    }

    private void updateMainFragmentState(final boolean resume, final boolean forcePlayerControl) {
        // Calls made while another page is current are ignored.
        if (pager.getCurrentItem() == 2) {
            mainFragment.updateRailsVisibility(resume, forcePlayerControl);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The navigator sees every result first; the downloads handling then reacts only to
        // request code 20 with RESULT_OK.
        navigator.onResult(requestCode, resultCode);
        handleDownloadsResult(requestCode, resultCode, data);
    }

    private void handleDownloadsResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            // The refresh extra is read with a default of false, so when present its value
            // decides: true re-registers the main fragment's receivers, and false does nothing.
            if (data != null && data.hasExtra("de.sky.online_SHOULD_REFRESH_DATA")) {
                refreshMainFragment(data.getBooleanExtra("de.sky.online_SHOULD_REFRESH_DATA", false));
            }
        }
    }

    @Override
    public void onClose() {

    }

    /**
     * getItem hands back the existing fragment fields rather than creating new ones, and any index
     * above 1 returns the main fragment.
     */
    private class KidsPagerAdapter extends FragmentStatePagerAdapter {

        KidsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return blankFragment;
                case 1:
                    return exitFragment;
                default:
                    return mainFragment;
            }
        }

        @Override
        public int getCount() {
            // Fixed at three pages; the activity uses page indices 0 to 2 throughout.
            return 3;
        }
    }
}
