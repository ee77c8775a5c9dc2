/*
 * Runs a full-screen kids screen that has a header, and leaves it through a shared up-navigation
 * path. onCreate sets the window flags, and the overridden setContentView binds the header views
 * once the layout exists, so every header method relies on setContentView having run first.
 * animateHeader shows or hides the header by fading the left part and sliding the right part and
 * the logo. The header back button and the system back key both end in navigateUp, which finishes
 * this screen and, when the launch intent carries an "upIntent" extra, opens KidsActivity with a
 * fade.
 */
package com.selnelix.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import de.sky.online.R;

public class BaseKidsActivity extends BindingAdapterActivity {

    private View headerRight;
    private View headerLeft;
    private View headerLayout;
    private View headerLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindowFlags();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is inflated so that the header lookups can find their views. Any
        // subclass layout must contain header_layout, because bindHeaderViews dereferences it
        // without a null check.
        bindHeaderViews();
    }

    public void hideHeader() {
        // INVISIBLE keeps the header's space in the layout, so the content below does not move.
        headerLayout.setVisibility(View.INVISIBLE);
    }

    private void setupWindowFlags() {

        // Drop any forced non-fullscreen state before switching to fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void bindHeaderViews() {
        headerLayout = findViewById(R.id.header_layout);
        // The three header parts are looked up inside headerLayout rather than the whole window,
        // so ids reused elsewhere in the screen cannot be picked up.
        headerRight = headerLayout.findViewById(R.id.kids_header_right);
        headerLeft = headerLayout.findViewById(R.id.kids_header_left);
        headerLogo = headerLayout.findViewById(R.id.kids_header_image_logo);
        View headerBack = headerLayout.findViewById(R.id.kids_back_button);
        // The back button is optional in a layout, and without it no click handler is set.
        if (headerBack != null) {
            headerBack.setOnClickListener(this::onBackClicked);
        }
    }

    private void onBackClicked(View v) {
        onExitRequested();
    }

    /**
     * The header's back button: leaves the kids screen; a screen that asks before leaving
     * overrides this.
     */
    protected void onExitRequested() {
        // Subclasses that override this still reach the normal exit by calling navigateUp
        // themselves.
        navigateUp();
    }

    public void animateHeader(boolean visible, int duration) {
        // The offset sets direction. With a header height of 100, showing sets a view's
        // translationY to -100 and then animates by +100 to 0, and hiding animates by -100 so the
        // view moves up out of sight.
        int offset = visible ? -1 : 1;
        animateView(headerLeft, visible, offset, duration, 0);
        animateView(headerRight, visible, offset, duration, 1);
        animateView(headerLogo, visible, offset, duration, 1);
    }

    // alphaOrY == 1 slides the view along Y, any other value fades it
    private void animateView(View view, boolean visible, int offset, int duration, int alphaOrY) {
        // view.animate() gives the same animator object on every call for a view, so the start
        // delay and listener set here carry over into later animations unless they are reset.
        ViewPropertyAnimator anim = view.animate();
        if (visible) {
            view.setVisibility(View.VISIBLE);
            if (alphaOrY == 1) {
                view.setTranslationY(headerLayout.getHeight() * offset);
            } else {
                view.setAlpha(offset);
            }
            // Showing waits one full duration before it starts, and the end listener then clears
            // that delay so a later hide on the same view begins at once.
            anim.setStartDelay(duration);
            anim.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    anim.setStartDelay(0);
                }
            });
        } else {
            anim.setStartDelay(0);
            // Replacing the listener also drops any pending show listener, and the view only
            // becomes INVISIBLE once the slide or fade has finished.
            anim.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
        if (alphaOrY == 1) {
            anim.translationYBy(-offset * headerLayout.getHeight());
        } else {
            anim.alpha(1 - offset);
        }

        anim.setDuration(duration);
        anim.start();
    }

    @Override
    protected void applyOrientation() {
        if (isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onBackPressed() {
        // System back skips onExitRequested, so a subclass that asks before leaving only sees the
        // header button.
        navigateUp();
    }

    protected void navigateUp() {
        // The extra is read before finish(), and only its presence decides whether KidsActivity is
        // opened.
        Intent upIntent = getUpIntent();
        finish();
        if (upIntent != null) {
            startKidsActivity();
        }
    }

    private Intent getUpIntent() {
        return getIntent().getParcelableExtra("upIntent");
    }

    private void startKidsActivity() {
        Intent intent = new Intent(this, KidsActivity.class);
        // NO_ANIMATION suppresses the default launch animation, and the fade pair below becomes
        // the only visible transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
