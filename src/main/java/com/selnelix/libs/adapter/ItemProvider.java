package com.selnelix.libs.adapter;

/**
 * An adapter that knows which row its list should scroll to when it is shown.
 */
public interface ItemProvider {

    /**
     * The row to scroll to, or a negative value when there is nothing to restore.
     */
    int getScrollPosition();
}
