/*
 * Contract for starting a watch-live lookup for one channel. WatchLiveCallback receives the
 * current and next items, or an error.
 */
package com.selnelix.react;

import android.content.Context;

import com.selnelix.data.model.WatchLiveItem;

/**
 * Base interface for watch live launch.
 */
public interface WatchLiveLauncher {

    interface WatchLiveCallback {
        void onItemsChanged(WatchLiveItem watchLiveItem, WatchLiveItem nextWatchLiveItem);
        void onError();

        /**
         * A shared callback that ignores both events.
         */
        WatchLiveCallback EMPTY_CALLBACK = new WatchLiveCallback() {
            @Override
            public void onItemsChanged(final WatchLiveItem watchLiveItem, final WatchLiveItem nextWatchLiveItem) { }

            @Override
            public void onError() { }
        };
    }

    /**
     * Results are delivered to the given callback through onItemsChanged or onError.
     */
    void launch(Context context, String channelId, String channelType, WatchLiveCallback callback, boolean firstRequest);
}
