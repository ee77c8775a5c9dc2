/*
 * Draws a loading spinner of four coloured dots placed around a square, while the whole view
 * rotates. Two small dots on one diagonal grow and two large dots on the other diagonal shrink.
 * initialize creates the dots from a four-colour palette and builds the shared animations.
 * onLayout sizes and places the dots from the measured height and starts all animations.
 * setVisibility stops or restarts only the rotation.
 */
package com.selnelix.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.selnelix.core.res.AppResources;

public class AnimatedSpinner extends FrameLayout {

    private View topLeftDot, topRightDot, bottomLeftDot, bottomRightDot;
    private ScaleAnimation growAnimation, shrinkAnimation;
    private RotateAnimation rotateAnimation;

    public AnimatedSpinner(Context context) {
        this(context, null);
    }

    public AnimatedSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    private void initialize() {
        // The palette needs at least four entries, each readable by Color.parseColor; fewer
        // entries throw ArrayIndexOutOfBoundsException and a bad colour throws
        // IllegalArgumentException.
        String[] colors = getResources().getStringArray(AppResources.ArrayResources.nowtv_loading_spinner_palette);

        bottomLeftDot = createDot(colors[0]);
        bottomRightDot = createDot(colors[1]);
        topLeftDot = createDot(colors[2]);
        topRightDot = createDot(colors[3]);

        // Scales about the dot's own centre from 1x to 2x; shrinkAnimation below mirrors it from
        // 1x down to 0.5x.
        growAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);

        shrinkAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);

        growAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        shrinkAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);

        // With INFINITE repeats in REVERSE mode, each 800 ms pass runs forward and the next runs
        // back, so one grow-and-return cycle takes 1600 ms, the same as one rotation pass.
        growAnimation.setRepeatCount(Animation.INFINITE);
        growAnimation.setRepeatMode(Animation.REVERSE);
        shrinkAnimation.setRepeatCount(Animation.INFINITE);
        shrinkAnimation.setRepeatMode(Animation.REVERSE);

        growAnimation.setDuration(800);
        shrinkAnimation.setDuration(800);

        growAnimation.setFillAfter(true);
        shrinkAnimation.setFillAfter(true);

        // Each 1600 ms pass turns from 0 to 358 degrees about the view centre, then repeats from
        // 0.
        rotateAnimation = new RotateAnimation(0, 358f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1600);
    }

    private View createDot(String color) {
        View dot = new View(getContext());
        // The cast needs the oval background to be a GradientDrawable; setColor then tints that
        // drawable instance.
        dot.setBackgroundResource(AppResources.DrawableResources.oval_view);
        ((GradientDrawable) dot.getBackground()).setColor(Color.parseColor(color));
        addView(dot);
        return dot;
    }

    private void positionDot(View dot, int dotSize, float x, float y) {
        dot.getLayoutParams().height = dotSize;
        dot.getLayoutParams().width = dotSize;
        // Integer halving drops odd pixels: a dotSize of 15 gives halfDotSize 7, so the laid-out
        // box is 14 px wide.
        int halfDotSize = dotSize / 2;
        dot.layout((int) x - halfDotSize, (int) y - halfDotSize, (int) x + halfDotSize, (int) y + halfDotSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the height is used. For example, a height of 100 gives 15 px small dots at (37,37)
        // top-left and (63,63) bottom-right, and 30 px large dots at (37,63) bottom-left and
        // (63,37) top-right.
        float height = getMeasuredHeight();
        int firstQuartileDotSize = (int) (height * 0.15f);
        int fourthQuartileDotSize = firstQuartileDotSize * 2;
        float firstQuartileXY = height * 0.37f;
        float fourthQuartileXY = height * 0.63f;

        positionDot(topLeftDot, firstQuartileDotSize, firstQuartileXY, firstQuartileXY);
        positionDot(bottomRightDot, firstQuartileDotSize, fourthQuartileXY, fourthQuartileXY);
        positionDot(bottomLeftDot, fourthQuartileDotSize, firstQuartileXY, fourthQuartileXY);
        positionDot(topRightDot, fourthQuartileDotSize, fourthQuartileXY, firstQuartileXY);

        // Runs on every layout pass, so each relayout restarts all five animations.
        startAnimations();
    }

    private void startAnimations() {
        // One Animation instance is shared by each pair of dots, so the two dots of a pair stay in
        // step.
        bottomLeftDot.startAnimation(shrinkAnimation);
        topRightDot.startAnimation(shrinkAnimation);
        bottomRightDot.startAnimation(growAnimation);
        topLeftDot.startAnimation(growAnimation);
        startAnimation(rotateAnimation);
    }

    /**
     * Updates the view's visibility, stopping the rotation while hidden and
     * restarting it when shown again.
     *
     * @param visibility The new visibility to set [View.VISIBLE ... etc.]
     */
    @Override
    public void setVisibility(int visibility) {
        // A repeated call with the current visibility is ignored, so the rotation is not restarted
        // needlessly.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                // clearAnimation removes only this view's rotation; the dots keep their own grow
                // and shrink animations.
                clearAnimation();
            } else {
                startAnimation(rotateAnimation);
            }
        }
    }
}
