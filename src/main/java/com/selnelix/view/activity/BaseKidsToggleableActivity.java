/*
 * Base for kids screens whose header switches between a main and a sub set of button containers,
 * with a navigation presenter deciding what back and sign-in results do. setContentView must run
 * first: it reads the transition duration, binds the header containers, creates the presenter and
 * shows the header without animation. Back presses and activity results go to the presenter. The
 * presenter calls back through the ToggleCallbacks methods to toggle the header, open sign-in or
 * close. Closing is delayed: finish() notifies an optional listener and finishes for real only
 * after the exit animation time has passed.
 */
package com.selnelix.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;

import com.selnelix.NowTVApp;
import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.callbacks.ActivityResultDispatcher;
import com.selnelix.util.TransitionUtil;
import com.selnelix.view.kids2.DownloadsNavigationPresenter;
import com.selnelix.view.kids2.NavigationState;

import de.sky.online.R;

public abstract class BaseKidsToggleableActivity extends BindingAdapterActivity implements ActivityResultDispatcher.ToggleCallbacks {

    /**
     * Stay null when the layout has no header_layout, and setHeaderVisible then cannot run.
     */
    protected View rightContainerSub, rightContainerMain, leftContainerSub, leftContainerMain, headerLayout;
    protected int transitionDuration;
    protected ActivityResultDispatcher.ActivityResultListener presenter;
    protected ActivityFinishListener finishListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindowFlags();
    }

    @Override @CallSuper
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The duration is read here so that later onModeChanged toggles animate for this length,
        // while the first toggle below uses 0.
        transitionDuration = getResources().getInteger(R.integer.kids_toggle_transition_duration);
        bindHeaderViews();
        // The downloads screen starts its presenter in MY_DOWNLOADS state, and every other
        // subclass starts it in DEFAULT. Both get a tracker marked with the KIDS UI type.
        if (this instanceof KidsMyDownloadsActivity) {
            presenter = new DownloadsNavigationPresenter(NowTVApp.getInstance().getIdProvider().getConfiguration(),
                    this, NavigationState.MY_DOWNLOADS, createTracker());
        } else {
            presenter = new DownloadsNavigationPresenter(NowTVApp.getInstance().getIdProvider().getConfiguration(),
                    this, NavigationState.DEFAULT, createTracker());
        }
        // The header is forced to its shown state at once, before any mode change can arrive.
        setHeaderVisible(true, 0);
    }

    private DownloadTrackerFactory createTracker() {
        final DownloadTrackerFactory analyticsTracker = NowTVApp.getInstance().createAnalyticsTracker();
        analyticsTracker.setUiType(DownloadTrackerFactory.UiType.KIDS);
        return analyticsTracker;
    }

    @Override
    protected void applyOrientation() {
        // Phones are locked to landscape, with either side allowed by the sensor. Other devices
        // keep whatever orientation is already in effect.
        if (isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override @CallSuper
    public void finish() {
        // The listener is told right away, so it can start its own exit animation during the delay
        // below.
        notifyFinishListener();
        // new Handler() is bound to the looper of the calling thread. The real finish runs
        // kids_details_exit_animation milliseconds later.
        new Handler().postDelayed(this::finishActivityNow, getResources().getInteger(R.integer.kids_details_exit_animation));
    }

    private void finishActivityNow() {
        // super.finish() is used because this.finish() would schedule yet another delayed finish.
        super.finish();
        applyExitTransition();
    }

    public void setFinishListener(final ActivityFinishListener listener) {
        finishListener = listener;
    }

    protected void applyExitTransition() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void notifyFinishListener() {
        if (finishListener != null) {
            finishListener.onActivityFinish();
        }
    }

    private void configureWindowFlags() {
        // Drop any forced non-fullscreen state before switching to fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void bindHeaderViews() {
        headerLayout = findViewById(R.id.header_layout);
        if (headerLayout != null) {
            rightContainerMain = headerLayout.findViewById(R.id.kids_right_button_container_main);
            rightContainerSub = headerLayout.findViewById(R.id.kids_right_button_container_sub);
            leftContainerMain = headerLayout.findViewById(R.id.kids_left_button_container_main);
            leftContainerSub = headerLayout.findViewById(R.id.kids_left_button_container_sub);
        }
    }

    @Override
    public void onModeChanged(final boolean show, final boolean animate) {
        // The animate flag is not consulted, and every mode change uses the configured transition
        // duration.
        setHeaderVisible(show, transitionDuration);
    }

    @Override
    public void openSignIn(final int requestCode) {
        // The sign-in result comes back through onActivityResult, which forwards the request code
        // to the presenter.
        startActivityForResult(RNActivity.createIntent(this, "StartupStack"), requestCode);
    }

    public void setHeaderVisible(final boolean show, final int duration) {
        int left_button_main_width = 0;
        // When the main containers differ in width, the larger width is passed to both toggles,
        // and otherwise 0. For example, left 80 and right 120 give 120, while two widths of 100
        // give 0. Before layout both widths are 0, so 0 is passed.
        if (leftContainerMain.getWidth() != rightContainerMain.getWidth()) {
            left_button_main_width = Math.max(rightContainerMain.getWidth(), leftContainerMain.getWidth());
        }
        // The left pair is toggled with direction 1 and the right pair with -1, both using the
        // same width value.
        TransitionUtil.animateToggle(leftContainerMain, leftContainerSub, show, 1, duration, left_button_main_width);
        TransitionUtil.animateToggle(rightContainerMain, rightContainerSub, show, -1, duration, left_button_main_width);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // presenter is created in setContentView, so a result that arrives before then would hit a
        // null presenter.
        presenter.onResult(requestCode, resultCode);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish here, and the presenter decides what a tap means.
        presenter.onTap();
    }

    @Override
    public void onClose() {
        finishToKids();
    }

    protected void finishToKids() {
        // finish() only schedules the close, so KidsActivity is started while this screen is still
        // shown.
        finish();
        navigateToKids();
    }

    public void setRightButtonVisibility(final int visibility) {
        if (rightContainerMain != null) {
            rightContainerMain.setVisibility(visibility);
        }
    }

    private void navigateToKids() {
        Intent kidsIntent = new Intent(this, KidsActivity.class);
        // The default launch animation is suppressed so that applyExitTransition controls the
        // slide.
        kidsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(kidsIntent);
        applyExitTransition();
    }

    /**
     * Called at the start of finish(), before the delayed close.
     */
    public interface ActivityFinishListener {
        void onActivityFinish();
    }

}
