/*
 * Builds the animation for one view of a wave effect. The view is placed at an absolute Y and then
 * animated to a target translationY, optionally with alpha fading from 0 to 1 at the same time.
 * Its start delay grows with the view's index. Settings persist across animate calls, so one
 * builder can be reused for each child by changing only the index.
 */
package com.selnelix.libs.adapter.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import de.sky.online.R;

public class WaveAnimationBuilder {

    /**
     * Shared fallback used whenever no interpolator has been set. The alpha fade always runs
     * linearly.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(0.7f);
    private static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    private Interpolator interpolator;

    private int duration;

    private int itemDelay;

    private int startDelay;

    private float startY;

    private float translationTarget;

    private float startAlpha;

    private float endAlpha;

    private int index;

    private boolean withAlpha;

    public WaveAnimationBuilder(Context context) {
        // Defaults come from the slow-wave resource values, and callers override them through the
        // setters.
        this.duration = context.getResources().getInteger(R.integer.wave_slow_animation_duration);
        this.itemDelay = context.getResources().getInteger(R.integer.wave_slow_animation_items_delay);
        this.startAlpha = 0f;
        this.endAlpha = 1f;
        this.startDelay = 0;
    }

    public WaveAnimationBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public WaveAnimationBuilder setItemDelay(int itemDelay) {
        this.itemDelay = itemDelay;
        return this;
    }

    public WaveAnimationBuilder setStartY(float startY) {
        this.startY = startY;
        return this;
    }

    public WaveAnimationBuilder setTranslationTarget(float translationTarget) {
        this.translationTarget = translationTarget;
        return this;
    }

    public WaveAnimationBuilder setIndex(int index) {
        this.index = index;
        return this;
    }

    public WaveAnimationBuilder setWithAlpha(boolean withAlpha) {
        this.withAlpha = withAlpha;
        return this;
    }

    public WaveAnimationBuilder setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public WaveAnimationBuilder setStartDelay(int startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public Animator animate(View view) {
        prepareView(view);
        return buildAnimator(view, index, translationTarget);
    }

    private Animator buildAnimator(View view, int index, float translationEndY) {
        Animator translationAnimator = buildTranslationAnimator(view, translationEndY);
        Animator result = translationAnimator;
        if (withAlpha) {
            Animator alphaAnimator = buildAlphaAnimator(view);
            result = new AnimatorSet();
            ((AnimatorSet) result).playTogether(alphaAnimator, translationAnimator);
        }
        // The delay is index times itemDelay plus startDelay, so index 3, itemDelay 40 and
        // startDelay 100 start after 220 ms. With alpha on, the delay is set on the wrapping set,
        // not on its children.
        result.setStartDelay(index * itemDelay + startDelay);
        return result;
    }

    private Animator buildAlphaAnimator(View view) {
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, endAlpha);
        alphaAnimator.setInterpolator(linearInterpolator);
        alphaAnimator.setDuration(duration);
        return alphaAnimator;
    }

    private Animator buildTranslationAnimator(View view, float translationEndY) {
        // Only an end value is given, so the animation starts from the translationY that
        // prepareView just produced through setY.
        Animator translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationEndY);
        translationAnimator.setInterpolator(interpolator == null ? overshootInterpolator : interpolator);
        translationAnimator.setDuration(duration);
        return translationAnimator;
    }

    private void prepareView(View view) {
        // setY is absolute: it sets translationY to startY minus the view's top, so the resulting
        // offset depends on where layout placed the view.
        view.setY(startY);
        if (withAlpha) {
        view.setAlpha(startAlpha);
        }
    }

}
