/*
 * Plays wave animations over the visible children of one ViewGroup. Animating in brings each child
 * from translationDistance down to rest in child order. Animating out pushes children twice that
 * distance away in half the time, by default starting from the last child. Each run builds a
 * WaveAnimationBuilder, collects one animator per visible child and plays them together as one
 * set. The running set is stored as a tag on the parent, so starting another run cancels the
 * previous one first.
 */
package com.selnelix.libs.adapter.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimationManager {

    public interface OutAnimationListener {
        void onChildrenOutAnimationEnd();
    }

    private static final WaveInterpolator waveInterpolator = new WaveInterpolator();
    private static final AccelerateDecelerateInterpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    private ViewGroup parent;

    private final Context context;

    private int duration;

    private int itemsDelay;

    private float translationDistance;

    private boolean reverseOrder;

    public WaveAnimationManager(ViewGroup parent, float translationDistance) {
        this.parent = parent;
        this.context = parent.getContext();
        this.translationDistance = translationDistance;
        // Resource defaults. setDuration and setItemsDelay only affect runs started afterwards.
        this.duration = context.getResources().getInteger(R.integer.wave_animation_duration);
        this.itemsDelay = context.getResources().getInteger(R.integer.wave_animation_items_delay);

        //Defaults
        this.reverseOrder = true;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setItemsDelay(int itemsDelay) {
        this.itemsDelay = itemsDelay;
    }

    /**
     * Sets order in which items are animated. Default is true.
     */
    public void setReverseOrder(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    public void animateIn() {
        WaveAnimationBuilder animBuilder = new WaveAnimationBuilder(context);
        animBuilder.setStartY(translationDistance)
                .setTranslationTarget(0)
                .setInterpolator(waveInterpolator)
                .setDuration(duration)
                .setItemDelay(this.itemsDelay);

        cancelRunningAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createAnimators(animBuilder, false));
        // The in-animation's tag stays in place after it ends; only the out-animation's listener
        // clears it.
        parent.setTag(R.id.item_animation, animatorSet);
        animatorSet.start();
    }

    public void animateOut(final OutAnimationListener listener) {
        WaveAnimationBuilder animBuilder = new WaveAnimationBuilder(context);
        animBuilder.setStartY(0)
                .setTranslationTarget(2 * translationDistance)
                .setInterpolator(accelerateInterpolator)
                .setDuration(duration / 2)
                .setItemDelay(this.itemsDelay);

        cancelRunningAnimation();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createAnimators(animBuilder, reverseOrder));
        parent.setTag(R.id.item_animation, animatorSet);
        // Without a listener, the tag is never cleared here. onAnimationEnd also fires when the
        // set is cancelled, so a later run that cancels this one still triggers the callback.
        if (listener != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    parent.setTag(R.id.item_animation, null);
                    listener.onChildrenOutAnimationEnd();
                }
            });
        }
        animatorSet.start();
    }

    private void cancelRunningAnimation() {
        Animator prevAnim = (Animator) parent.getTag(R.id.item_animation);
        if (prevAnim != null) {
            prevAnim.cancel();
        }
    }

    /**
     * position counts only children that pass isVisible, so delays stay contiguous. With five
     * children and the second one hidden, forward order gives indices 0, 1, 2, 3 to children 0, 2,
     * 3, 4, while reversed order gives index 0 to the last child.
     */
    private List<Animator> createAnimators(WaveAnimationBuilder builder, boolean reverseOrder) {
        int childCount = parent.getChildCount();
        List<Animator> animators = new ArrayList<>(childCount);
        if (reverseOrder) {
            for (int i = childCount - 1, position = 0;
                 i >= 0;
                 i--) {
                position = addAnimatorIfVisible(builder, animators, position, parent.getChildAt(i));
            }
        } else {
            for (int i = 0, position = 0;
                 i < childCount;
                 i++) {
                position = addAnimatorIfVisible(builder, animators, position, parent.getChildAt(i));
            }
        }
        return animators;
    }

    private int addAnimatorIfVisible(WaveAnimationBuilder builder, List<Animator> animators, int position, View child) {
        if (isVisible(child)) {
            builder.setIndex(position++);
            Animator anim = builder.animate(child);
            animators.add(anim);
        }
        return position;
    }

    /**
     * Compares the rectangles getDrawingRect returns for the parent and the child, each in its own
     * view's coordinates. When they do not overlap, intersect returns false and the child counts
     * as hidden.
     */
    private boolean isVisible(View view) {
        Rect target = new Rect();
        Rect source = new Rect();
        parent.getDrawingRect(target);
        view.getDrawingRect(source);
        return target.intersect(source);
    }

}
