/*
 * Builds a one-shot Animator that swaps two layouts. A top view and a slide view move to rest
 * while a bottom view slides in and fades up; an optional card fades out, an optional view resizes
 * and an optional footer fades along with the card. setReversed plays the opposite transition
 * using half the time base. Configure the views and translations with the chained setters, then
 * call build, which makes a new set from the current fields on every call. topView, bottomView and
 * slideView are used without null checks, so setSlideViews must be called first.
 */
package com.selnelix.libs.adapter.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class FadeSlideAnimationBuilder {

    private View topView;
    private View bottomView;
    private View slideView;
    private View footerView;
    private View fadeView;
    private View resizeView;

    private int topTranslation;
    private int bottomTranslation;
    private int bottomOffset;
    private int duration;
    /**
     * Derived once in the constructor by integer division, so 501 gives 250. It is the time base
     * for reversed builds.
     */
    private int halfDuration;

    private int resizeFrom;
    private int resizeTo;

    private boolean reversed;

    public FadeSlideAnimationBuilder(int duration) {
        this.duration = duration;
        computeHalfDuration();
    }

    private void computeHalfDuration() {
        this.halfDuration = duration / 2;
    }

    public android.animation.Animator build() {
        return buildAnimator(reversed);
    }

    public FadeSlideAnimationBuilder setSlideViews(View topPlayer, View bottomPlayer, View movie) {
        this.topView = topPlayer;
        this.bottomView = bottomPlayer;
        this.slideView = movie;
        return this;
    }

    public FadeSlideAnimationBuilder setFadeView(View card) {
        this.fadeView = card;
        return this;
    }

    public FadeSlideAnimationBuilder setResizeView(View resizeView, int from, int to) {
        this.resizeView = resizeView;
        this.resizeFrom = from;
        this.resizeTo = to;
        return this;
    }

    public FadeSlideAnimationBuilder setFooterView(View footerView) {
        this.footerView = footerView;
        return this;
    }

    public FadeSlideAnimationBuilder setTranslations(int topPlayerTranslation, int bottomTranslation, int bottomOffset) {
        this.topTranslation = topPlayerTranslation;
        this.bottomTranslation = bottomTranslation;
        this.bottomOffset = bottomOffset;
        return this;
    }

    /**
     * One-way switch: no setter on this builder turns reversed off again.
     */
    public FadeSlideAnimationBuilder setReversed() {
        reversed = true;
        return this;
    }

    private android.animation.Animator buildAnimator(boolean reversed) {
        // Forward, topView moves from topTranslation to 0 and slideView from bottomTranslation to
        // 0, the card fades from 1 to 0 and the bottom view from 0 to 1. Reversed swaps the two
        // ends of each pair.
        float fromMoviePosition = reversed ? 0 : topTranslation;
        float toMoviePosition = reversed ? topTranslation : 0;
        float fromTopPosition = reversed ? 0 : bottomTranslation;
        float toTopPosition = reversed ? bottomTranslation : 0;
        float fromCardAlpha = reversed ? 0 : 1f;
        float toCardAlpha = reversed ? 1f : 0;
        float fromInformationAlpha = reversed ? 1f : 0;
        float toInformationAlpha = reversed ? 0 : 1f;
        // Time unit for every child animation: the full duration forward, half of it reversed.
        // With duration 600 forward, top and slide run 600–1200 ms, the bottom view 1200–1800 ms,
        // the resize 600–1200 ms and the card fade 0–1800 ms. Reversed uses 300, so top, slide and
        // bottom run 0–300 ms, the resize 300–600 ms and the card 300–1200 ms.
        int topFinalY = (reversed ? halfDuration : duration);
        AnimatorSet topAnimator = combineAnimators(reversed, fromMoviePosition, toMoviePosition, fromTopPosition, toTopPosition, fromInformationAlpha, toInformationAlpha, topFinalY);

        return buildFadeAnimator(reversed, fromCardAlpha, toCardAlpha, topFinalY, topAnimator);
    }

    private AnimatorSet buildFadeAnimator(final boolean reversed, float fromCardAlpha, float toCardAlpha, int topFinalY, AnimatorSet topAnimator) {
        List<Animator> animators = new ArrayList<>();
        if (fadeView != null) {
            Animator cardAnimator = ObjectAnimator.ofFloat(fadeView, View.ALPHA, fromCardAlpha, toCardAlpha);
            cardAnimator.setDuration(3L * topFinalY);
            if (reversed) {
                cardAnimator.setStartDelay(topFinalY);
            }
            cardAnimator.addListener(new AnimatorListenerAdapter() {

                // The card becomes visible when its reversed fade-in starts and is hidden only
                // after a forward fade-out ends, so it never vanishes before it is fully
                // transparent.
                @Override
                public void onAnimationStart(Animator animation) {
                    if (reversed) {
                        fadeView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!reversed) {
                        fadeView.setVisibility(View.GONE);
                    }
                }
            });
            animators.add(cardAnimator);
        }

        if (resizeView != null) {
            ValueAnimator resizeAnimator;
            if (reversed) {
                resizeAnimator = ValueAnimator.ofInt(resizeTo, resizeFrom);
            } else {
                resizeAnimator = ValueAnimator.ofInt(resizeFrom, resizeTo);
            }
            // Each frame writes the animated value as the view's height. When a card exists, it
            // also shifts the card down by the growth since resizeFrom, so going from 200 to 320
            // moves the card 120 by the end.
            resizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = resizeView.getLayoutParams();
                    layoutParams.height = value;
                    resizeView.setLayoutParams(layoutParams);
                    if (fadeView != null) {
                        fadeView.setTranslationY(value - resizeFrom);
                    }
                }
            });
            resizeAnimator.setDuration(topFinalY);
            resizeAnimator.setStartDelay(topFinalY);
            animators.add(resizeAnimator);
        }

        // No duration is set, so the footer fade keeps ObjectAnimator's default length and starts
        // at time zero in both directions.
        if (footerView != null) {
            Animator footerAnimator = ObjectAnimator.ofFloat(footerView, View.ALPHA, fromCardAlpha, toCardAlpha);
            animators.add(footerAnimator);
        }

        // Forward, the slide group is held back one time unit; reversed, it starts at once.
        if (!reversed) {
            topAnimator.setStartDelay(topFinalY);
        }
        animators.add(topAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet passes this interpolator to every child, replacing whatever interpolator
        // each child had.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Before the delayed forward slides begin, both views are placed at their start
                // offsets and shown, so they do not sit at rest during the delay. Reversed runs
                // hide them only once everything has ended.
                if (!reversed) {
                    topView.setTranslationY(topTranslation);
                    bottomView.setTranslationY(-bottomOffset);

                    topView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (reversed) {
                    topView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
        return animatorSet;
    }

    private AnimatorSet combineAnimators(boolean reversed, float fromMoviePosition, float toMoviePosition, float fromTopPosition, float toTopPosition, float fromInformationAlpha, float toInformationAlpha, int topFinalY) {
        Animator moreInfoAnimator = buildTopAnimator(fromMoviePosition, toMoviePosition, fromTopPosition, toTopPosition, topFinalY);
        Animator buildAnimator = buildBottomAnimator(reversed, fromInformationAlpha, toInformationAlpha, topFinalY);
        AnimatorSet moreInfoAnimatorSet = new AnimatorSet();
        if (!reversed) {
            buildAnimator.setStartDelay(topFinalY);
        }
        moreInfoAnimatorSet.playTogether(buildAnimator, moreInfoAnimator);
        return moreInfoAnimatorSet;
    }

    private android.animation.Animator buildBottomAnimator(boolean reversed, float fromInformationAlpha, float toInformationAlpha, int topFinalY) {
        // Forward, the bottom view rises from -bottomOffset to 0; reversed, it goes back to
        // -bottomOffset.
        int informationFinalY = reversed ? 0 : -bottomOffset;
        int buildFinalY = reversed ? -bottomOffset : 0;
        AnimatorSet buildAnimatorSet = new AnimatorSet();
        ObjectAnimator buildAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, informationFinalY, buildFinalY);
        ObjectAnimator buildAlphaAnimator = ObjectAnimator.ofFloat(bottomView, View.ALPHA, fromInformationAlpha, toInformationAlpha);

        buildAnimatorSet.setDuration(topFinalY);
        buildAnimatorSet.playTogether(buildAnimator, buildAlphaAnimator);

        return buildAnimatorSet;
    }

    private AnimatorSet buildTopAnimator(float fromMoviePosition, float toMoviePosition, float fromPlayerPosition, float toPlayerPosition, int topFinalY) {
        AnimatorSet moreInfoAnimatorSet = new AnimatorSet();
        ObjectAnimator moreInfoAnimator = ObjectAnimator.ofFloat(slideView, View.TRANSLATION_Y, fromPlayerPosition, toPlayerPosition);
        moreInfoAnimator.setDuration(topFinalY * 1L);
        ObjectAnimator animator = ObjectAnimator.ofFloat(topView, View.TRANSLATION_Y, fromMoviePosition, toMoviePosition);
        animator.setDuration(topFinalY * 1L);
        moreInfoAnimatorSet.playTogether(animator, moreInfoAnimator);
        return moreInfoAnimatorSet;
    }

}
