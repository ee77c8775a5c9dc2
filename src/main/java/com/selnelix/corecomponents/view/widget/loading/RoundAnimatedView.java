/*
 * Draws a loading spinner as a FrameLayout holding four round child views whose colours come from
 * a subclass palette. Each layout pass sizes and places the dots from the measured height and
 * restarts their animations: the two small dots scale up while the two large dots scale down, so
 * they trade sizes, and the whole view rotates. Hiding takes effect at once and clears the
 * rotation. Showing waits for a configured delay on a main-looper Handler, and any newer
 * visibility call or detaching from the window drops a show that is still waiting.
 */
package com.selnelix.corecomponents.view.widget.loading;

import com.selnelix.corecomponents.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;


/**
 * Custom component that displays a spinner made of four circular dots. The dots scale up and down
 * while the whole view rotates.
 *
 */
public abstract class RoundAnimatedView extends FrameLayout {

    private ScaleAnimation growAnimation;
    private ScaleAnimation shrinkAnimation;
    private RotateAnimation rotateAnimation;

    private View topLeftDot;
    private View bottomRightDot;
    private View bottomLeftDot;
    private View topRightDot;

    private int startDelay;
    private Handler handler;

    public RoundAnimatedView(final Context context) {
        this(context, null);
    }

    public RoundAnimatedView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAnimatedView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * This is called during construction, before a subclass's own field initialisers have run. The
     * array must hold at least four strings that Color.parseColor accepts, and they are used in
     * the order bottom-left, bottom-right, top-left, top-right.
     */
    public abstract String[] getColorPalette();

    @SuppressWarnings("ConstantConditions")
    private void initialize() {
        handler = new Handler(Looper.getMainLooper());

        final int rotateDuration = getResources().getInteger(R.integer.spinner_rotate_duration);
        final int scaleDuration = getResources().getInteger(R.integer.spinner_scale_duration);
        startDelay = getResources().getInteger(R.integer.spinner_start_delay_duration);

        final String[] pallete = getColorPalette();
        bottomLeftDot = createDot(pallete[0]);
        bottomRightDot = createDot(pallete[1]);
        topLeftDot = createDot(pallete[2]);
        topRightDot = createDot(pallete[3]);

        // The pivot is the dot's own centre, so each dot grows from 1x to 2x, or shrinks from 1x
        // to 0.5x, in place. REVERSE with INFINITE repeats plays each pass forward and back
        // without end, and one animation object is shared by two dots so they move in step.
        growAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        growAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        shrinkAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        growAnimation.setRepeatCount(Animation.INFINITE);
        growAnimation.setRepeatMode(Animation.REVERSE);
        shrinkAnimation.setRepeatCount(Animation.INFINITE);
        shrinkAnimation.setRepeatMode(Animation.REVERSE);
        growAnimation.setDuration(scaleDuration);
        shrinkAnimation.setDuration(scaleDuration);
        growAnimation.setFillAfter(true);
        shrinkAnimation.setFillAfter(true);

        rotateAnimation = new RotateAnimation(0, 358, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(rotateDuration);
    }

    private View createDot(final String colorString) {

        final View dot = new View(getContext());
        dot.setBackgroundResource(R.drawable.oval_view);

        // mutate() gives this dot its own drawable state, so recolouring it leaves other views
        // that use the oval resource unchanged. The cast requires that resource to be a
        // GradientDrawable.
        final GradientDrawable drawable = (GradientDrawable) dot.getBackground().mutate();
        drawable.setColor(Color.parseColor(colorString));

        addView(dot);
        return dot;
    }

    /**
     * Sets the layout params for later passes, then places the child directly around the given
     * centre. An odd diameter loses one pixel because diameter / 2 is integer division.
     */
    private void layoutDot(final View dotView, final int dotDiameter, final float centerX, final float centerY) {
        dotView.getLayoutParams().height = dotDiameter;
        dotView.getLayoutParams().width = dotDiameter;
        dotView.layout((int) centerX - dotDiameter / 2, (int) centerY - dotDiameter / 2, (int) centerX + dotDiameter / 2, (int) centerY + dotDiameter / 2);
    }

    @Override
    protected void onLayout(final boolean changed, int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The height alone sets both axes. With a height of 100 the small dots are 15 px and the
        // large ones 30 px, and the centres fall at 37 and 63.
        final float edge = getMeasuredHeight();

        final int smallDotDiameter = (int) (edge * 0.15f);
        final int largeDotDiameter = smallDotDiameter * 2;

        final float quarter = edge * 0.37f;
        final float threeQuarter = edge * 0.63f;

        // For a height of 100, the top-left dot spans 30 to 44 on both axes. The bottom-left dot
        // spans x 22 to 52 and y 48 to 78.
        layoutDot(topLeftDot, smallDotDiameter, quarter, quarter);
        layoutDot(bottomRightDot, smallDotDiameter, threeQuarter, threeQuarter);
        layoutDot(bottomLeftDot, largeDotDiameter, quarter, threeQuarter);
        layoutDot(topRightDot, largeDotDiameter, threeQuarter, quarter);

        // Animations restart on every layout pass, not only when the view becomes visible.
        startAnimations();
    }

    private void startAnimations() {
        bottomLeftDot.startAnimation(shrinkAnimation);
        topRightDot.startAnimation(shrinkAnimation);
        bottomRightDot.startAnimation(growAnimation);
        topLeftDot.startAnimation(growAnimation);
        startAnimation(rotateAnimation);
    }

    @Override
    public void setVisibility(final int visibility) {
        // Cancels any show still pending from an earlier call, so hiding soon after showing wins.
        handler.removeCallbacksAndMessages(null);
        if (getVisibility() != visibility) {
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                super.setVisibility(visibility);
                clearAnimation();
            } else {
                // getVisibility() keeps returning the old value until applyVisibility runs after
                // startDelay milliseconds.
                handler.postDelayed(() -> applyVisibility(visibility), startDelay);
            }
        }
    }

    private void applyVisibility(final int visibility) {
        super.setVisibility(visibility);
        startAnimation(rotateAnimation);
        if (getContext() != null) {
            handler.removeCallbacksAndMessages(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending delayed show so it cannot run after the view has left the window.
        handler.removeCallbacksAndMessages(null);
    }
}
