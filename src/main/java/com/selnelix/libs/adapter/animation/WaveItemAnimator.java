/*
 * Animates RecyclerView rows into place as they are first drawn, once per load. Rows inside the
 * visible range captured at the first draw slide in, staggered by their offset from the first
 * visible position. prepareItem hides rows and cancels their running animation unless the
 * animating flag is set. onItemBound shows the row and waits for its first pre-draw to measure and
 * animate it. stop resets the recorded positions and sets animating, reset clears it, and both ask
 * the notifier to rebind everything.
 */
package com.selnelix.libs.adapter.animation;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import de.sky.online.R;
import com.selnelix.libs.util.ViewUtils;

import timber.log.Timber;

public class WaveItemAnimator implements AnimationHook {

    private static final String logTag = WaveItemAnimator.class.getSimpleName();
    // Settings
    private Context context;
    private AdapterNotifier notifier;
    // Durations
    private int animationDuration;
    private int itemsDelay;
    private int startDelay;
    // Screen
    private int screenHeight;
    //LayoutManager
    private final LinearLayoutManager layoutManager;
    // Flags
    private boolean reverseDirection;
    private boolean delayEnabled;
    private boolean animationEnabled;
    /**
     * When true, prepareItem leaves rows alone. stop sets it and reset clears it.
     */
    private boolean animating;
    // Positions
    private int lastAnimatedPosition;
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    public WaveItemAnimator(Context context, LinearLayoutManager layoutManager) {
        this(context, null, layoutManager);
    }

    public WaveItemAnimator(Context context, AdapterNotifier notifier, LinearLayoutManager layoutManager) {
        this.context = context;
        this.notifier = notifier;
        this.layoutManager = layoutManager;
        this.animationEnabled = true;
        this.lastAnimatedPosition = -1;
        this.firstVisiblePosition = -1;
        this.lastVisiblePosition = -1;
        loadDurations();

        //Default value
        this.reverseDirection = true;
    }

    @Override
    public void setNotifier(AdapterNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void stop() {
        animating = true;
        resetState();
        if (notifier != null) {
            notifier.notifyDataSetChanged();
        }
    }

    @Override
    public void reset() {
        animating = false;
        if (notifier != null) {
            notifier.notifyDataSetChanged();
        }
    }

    @Override
    public boolean prepareItem(View itemView) {
        // If not animating hide row
        if (!animating) {
            itemView.setVisibility(View.INVISIBLE);
            Animator tag = (Animator) itemView.getTag(R.id.item_animation);
            if (tag != null) {
                tag.cancel();
            }
        }
        return animating;
    }

    @Override
    public void onItemBound(final View view, final int position) {
        view.setVisibility(View.VISIBLE);
        if(animationEnabled) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // One-shot listener: it is removed on its first call, so each bind animates at
                    // most once, and returning true lets the frame draw.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Measured only once, from the first row drawn; later rows reuse the value.
                    if (screenHeight <= 0) {
                        screenHeight = ViewUtils.measure(view).y;
                    }
                    captureVisibleRange();
                    animateLoadedItem(view, position);
                    return true;
                }
            });
        }
    }

    @Override
    public void setDelayEnabled(boolean enabled) {
        delayEnabled = enabled;
    }

    @Override
    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    @Override
    public void setReverseDirection(boolean reverseDirection) {
        this.reverseDirection = reverseDirection;
    }

    private void captureVisibleRange() {
        // The range is captured once and kept until resetState sets it back to -1, so rows that
        // scroll in later fall outside it and are not animated.
        if (firstVisiblePosition < 0) {
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    }

    private void animateLoadedItem(View view, int position) {
        Timber.tag(logTag).d("animateLoadedItems: " + position + " " + lastAnimatedPosition);
        // With a range of 2 to 6, rows 2–6 each animate once in bind order. Rebinding row 3 after
        // row 6 does nothing, because 3 is not past lastAnimatedPosition.
        if (position > lastAnimatedPosition && position >= firstVisiblePosition && position <= lastVisiblePosition) {
            this.lastAnimatedPosition = position;
            startAnimation(view, position);
        }
    }

    private void startAnimation(View view, int position) {
        Timber.tag(logTag).d("startAnimation: " + position);
        if (context != null) {
            // reverseDirection, the default, starts rows at half the stored height with a fade-in;
            // otherwise rows start at twice the height with no fade. With a height of 1000, that
            // is 500 or 2000.
            WaveAnimationBuilder animBuilder = new WaveAnimationBuilder(this.context)
                    .setWithAlpha(reverseDirection)
                    .setStartY((reverseDirection ? (float) screenHeight / 2 : screenHeight * 2))
                    .setTranslationTarget(0)
                    .setIndex(position - firstVisiblePosition)
                    .setStartDelay(startDelay);

            // Without delayEnabled, the builder keeps its slow-wave defaults. With it, the
            // fast-wave values loaded in the constructor apply.
            if (delayEnabled) {
                animBuilder
                        .setDuration(animationDuration)
                        .setItemDelay(itemsDelay);
            }
            Animator anim = animBuilder.animate(view);
            // Tagged so prepareItem can cancel the animation when the row is hidden or reused.
            view.setTag(R.id.item_animation, anim);
            anim.start();
        }
    }

    private void resetState() {
        lastAnimatedPosition = -1;
        firstVisiblePosition = -1;
        lastVisiblePosition = -1;
    }

    private void loadDurations() {
        // With a null context, both values stay 0 and startAnimation never runs an animation.
        if (context != null) {
            this.animationDuration = context.getResources().getInteger(R.integer.wave_fast_animation_duration);
            this.itemsDelay = context.getResources().getInteger(R.integer.wave_fast_animation_items_delay);
        }
    }

}
