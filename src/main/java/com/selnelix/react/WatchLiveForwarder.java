/*
 * Stores a context, channel and callback through init, then starts a launch that uses this
 * instance as the launcher's callback. Every result is passed on unchanged to the stored callback.
 * The launcher is taken from ReactModules when the instance is created. init must run before
 * startWatchLive or any result, because the channel fields and the callback are set only there.
 */
package com.selnelix.react;

import android.content.Context;

import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.services.ReactModules;

/**
 * Forwarder to perform a watch live launch and dispatch the callback
 * to the specified listener.
 */
public class WatchLiveForwarder extends ContextHolder
                                  implements WatchLiveLauncher.WatchLiveCallback, ReactScreen {

    private WatchLiveLauncher launcher = ReactModules.getWatchLiveLauncher();
    private WatchLiveLauncher.WatchLiveCallback callback;

    private String channelId;
    private String channelType;

    @Override
    public void startWatchLive() {
        // firstRequest is always passed as true from here.
        launcher.launch(getContext(), channelId, channelType, this, true);
    }

    @Override
    public void init(final Context context, final String channelId, final String channelType, final WatchLiveLauncher.WatchLiveCallback callback) {
        super.setContext(context);
        this.callback = callback;
        this.channelId = channelId;
        this.channelType = channelType;
    }

    @Override
    public void release() {
        // Only the held context is cleared; the callback and channel fields stay set.
        super.clearContext();
    }

    @Override
    public void onItemsChanged(final WatchLiveItem watchLiveItem, final WatchLiveItem nextWatchLiveItem) {
        callback.onItemsChanged(watchLiveItem, nextWatchLiveItem);
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
