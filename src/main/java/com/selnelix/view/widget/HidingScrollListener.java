/*
 * Moves a target view out of the way while a RecyclerView is being dragged and brings it back when
 * scrolling goes idle. onScrollStateChanged tracks a dragging flag. In mode 0 it slides the target
 * past its own edge when dragging starts and back to its layout position when scrolling goes idle.
 * Any other mode fades alpha to 0 while dragging and back to 1 otherwise. Nothing happens until
 * setTarget has supplied a view.
 */
package com.selnelix.view.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class HidingScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrolling = false;
    private View target = null;
    /**
     * Either -1 (slide up, for Gravity.TOP) or 1 (slide down, for any other gravity).
     */
    private int direction;
    private final int mode;

    public HidingScrollListener() {
        this(Gravity.BOTTOM);
    }

    public HidingScrollListener(int direction) {
        this(direction, 0);
    }

    public HidingScrollListener(int direction, int mode) {
        this.direction = direction == Gravity.TOP ? -1 : 1;
        this.mode = mode;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    private void slideOut(float distance) {
        // Duration scales with the fraction of the target's height to travel, so a full-height
        // move takes 250 ms and a half-height move takes 125 ms.
        long duration = (long) (Math.abs(distance / target.getHeight()) * 250);
        ViewPropertyAnimator animation = target.animate();
        animation.translationYBy(distance);
        animation.setDuration(duration);
        animation.start();
    }

    private void fade(boolean hide) {
        ViewPropertyAnimator animation = target.animate();
        animation.alpha(hide ? 0 : 1);
        animation.setDuration(250);
        animation.start();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (target != null) {
            final boolean previousScrolling = scrolling;
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // SCROLL_STATE_SETTLING matches no case, so a fling keeps whatever flag the
                    // drag set.
                    scrolling = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    scrolling = true;
                    break;
            }

            if (mode == 0) {
                if (scrolling != previousScrolling) {
                    final int targetHeight = target.getHeight();
                    // getY is top plus translation, so hiding moves by the height minus the
                    // current offset. For example, a 50 px bar at rest with direction 1 moves 50
                    // px down. Showing moves by minus the current offset, which returns the
                    // translation to zero.
                    final float distance = scrolling ? direction * (target.getTop() + targetHeight - target.getY()) : target.getTop() - target.getY();
                    slideOut(distance);
                }
            } else {
                // Runs on every state change, including settling, unlike the slide path, which
                // only reacts to a flip of the flag.
                fade(scrolling);
            }
        }
    }
}
