/*
 * Animates showing and hiding by growing or shrinking its layout weight, or its height when it has
 * no weight. The first onMeasure records the full size and builds the show and hide animators.
 * Earlier visibility changes apply directly, and a view inflated GONE is made INVISIBLE so it
 * still measures, then set GONE after measuring. Later, setVisibility starts an animation and
 * keeps the requested value in pendingVisibility. The animator listeners then apply that value
 * through a forced call that skips the animation path.
 */
package com.selnelix.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SlideInLayout extends LinearLayout {
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Until set, no animators exist, so setVisibility must not try to animate.
     */
    private boolean measured;
    private long lastToggleTime;
    /**
     * −1 means none. Otherwise it holds the visibility to apply when an animation starts or ends,
     * or after the first measure.
     */
    private int pendingVisibility;
    /**
     * True for exactly one setVisibility call made from an animator listener, letting it pass the
     * duplicate check and skip slideTo.
     */
    private boolean forcingVisibility;
    private int currentVisibility;
    /**
     * A positive value selects weight mode over height mode for all sizing.
     */
    private float weightValue;
    /**
     * Holds the first measured height, which is used as the shown height.
     */
    private int collapsedHeight;
    private boolean wasGone;

    public SlideInLayout(Context context) {
        super(context);
        init();
    }

    public SlideInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideInLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;

            // Requires LinearLayout params, so the parent must be a LinearLayout.
            final float layoutWeight = ((LinearLayout.LayoutParams) getLayoutParams()).weight;
            if (layoutWeight > 0) {
                weightValue = layoutWeight;
                setupAnimators(weightValue);
            } else {
                collapsedHeight = getMeasuredHeight();
                setupAnimators(collapsedHeight);
            }

            // Replays the GONE deferred by init. pendingVisibility is ≥0, so the direct branch
            // runs: the size drops to 0 and the view becomes GONE without animating.
            if (pendingVisibility > -1) {
                setVisibility(pendingVisibility);
            }
        }
    }

    @Override public void setVisibility(int visibility) {
        // Repeated requests for the current visibility are ignored.
        if (visibility == currentVisibility && !forcingVisibility) {
            return;
        }
        currentVisibility = visibility;
        if (!measured) {
            //not measured yet: a view that started as GONE is kept measurable and set GONE after the first measure
            if (wasGone) {
                wasGone = false;
                pendingVisibility = View.GONE;
            } else {
                pendingVisibility = -1;
            }
            super.setVisibility(visibility);
        } else {
            //animate only after 250ms since construction and when no animation is pending
            if (System.currentTimeMillis() - lastToggleTime > 250 && pendingVisibility < 0) {
                // A non-negative value marks an animation in flight. Any call made during it takes
                // the direct branch and jumps to the end state.
                pendingVisibility = visibility;
                if (visibility == VISIBLE) {
                    // Show path: onAnimationStart collapses the size to 0, then forces VISIBLE,
                    // and the update listener grows it back to full.
                    showAnimator.start();
                } else if (visibility == GONE || visibility == INVISIBLE) {
                    // Hide path: the size shrinks to 0 while the view is still visible, and
                    // onAnimationEnd then forces GONE or INVISIBLE.
                    hideAnimator.start();
                }
            } else {
                //otherwise cancel running animations and apply the visibility directly
                pendingVisibility = -1;
                // A forced call comes from a listener whose animator already owns the size, so
                // only the flag is cleared.
                if (!forcingVisibility) {
                    slideTo(visibility);
                } else {
                    forcingVisibility = false;
                }
                super.setVisibility(visibility);
            }
        }
    }

    public void slideTo(int visibility) {
        showAnimator.cancel();
        hideAnimator.cancel();
        // VISIBLE takes the full weight or height. GONE and INVISIBLE take 0.
        if (weightValue > 0) {
            setWeight(visibility == VISIBLE ? weightValue : 0);
        } else {
            setHeight(visibility == VISIBLE ? collapsedHeight : 0);
        }
    }

    private void init() {
        pendingVisibility = -1;
        currentVisibility = -1;
        // A GONE view would measure as 0, so it becomes INVISIBLE until the first measure has
        // recorded its size.
        if (getVisibility() == GONE) {
            wasGone = true;
            setVisibility(INVISIBLE);
        }
        // The 250 ms window counts from construction only, since nothing updates this later.
        lastToggleTime = System.currentTimeMillis();
    }

    private void setupAnimators(float panelSize) {
        showAnimator = createSlideAnimator(this, 0, panelSize);
        hideAnimator = createSlideAnimator(this, panelSize, 0);
    }

    private ValueAnimator createSlideAnimator(View target, float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                if (weightValue > 0) {
                    setWeight(animatedValue);
                } else {
                    setHeight((int) animatedValue);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Only the show animator starts from 0. Collapsing before making the view visible
                // keeps it from appearing at full size for a frame.
                if (start == 0) {
                    if (weightValue > 0) {
                        setWeight(0);
                    } else {
                        setHeight(0);
                    }
                    setVisibilityForced(pendingVisibility);
                }
            }

            @Override public void onAnimationEnd(Animator animation) {
                // Only the hide animator ends at 0, so contents stay visible while they shrink.
                if (end == 0) {
                    setVisibilityForced(pendingVisibility);
                }
            }
        });

        return animator;
    }

    private void setVisibilityForced(int visibility) {
        forcingVisibility = true;
        setVisibility(visibility);
    }

    private void setWeight(float weight) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.weight = weight;
        // Re-setting the params triggers a relayout on every animation frame.
        setLayoutParams(params);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

}
