package com.selnelix.libs.adapter.animation;

import android.view.View;

/**
 * Animates a list's rows as its adapter binds them.
 */
public interface AnimationHook {

    void setNotifier(AdapterNotifier notifier);

    /**
     * Ends the pass: rows bound from now on stay hidden (the list calls it as it closes).
     */
    void reset();

    /**
     * Starts a new pass: the rows on screen are rebound and animate in again (the list calls it
     * once its rows are loaded).
     */
    void stop();

    /**
     * Called before a row is bound; answers whether the row is to be bound and shown now.
     */
    boolean prepareItem(View itemView);

    /**
     * Called once a row has been bound.
     */
    void onItemBound(View view, int position);

    void setDelayEnabled(boolean enabled);

    void setStartDelay(int startDelay);

    void setReverseDirection(boolean reverseDirection);
}
