package com.selnelix;

import com.selnelix.data.model.MyTvItem;

/**
 * Handles the taps on a recently watched item: the item itself, or its play icon.
 */
public interface PlaybackCallback {

    /**
     * Opens the item (its details page).
     */
    void onItemClick(MyTvItem item);

    /**
     * Starts playing the item.
     */
    void onItemPlayClick(MyTvItem item);
}
