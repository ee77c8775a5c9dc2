package com.selnelix.react;

import android.content.Context;

/**
 * A native screen's link to the watch live data that React Native loads for a channel.
 */
public interface ReactScreen {

    void init(Context context, String channelId, String channelType, WatchLiveLauncher.WatchLiveCallback callback);

    void startWatchLive();

    void release();
}
