package com.selnelix.view.adapter;

import com.selnelix.data.model.Channel;
import com.selnelix.data.model.WatchLiveItem;

/**
 * Handles the taps on the live channel list: a programme's details, its playback and a channel's
 * playback.
 */
public interface ChannelPresenter {

    void openDetails(WatchLiveItem watchLiveItem);

    void onWatchLiveClicked(WatchLiveItem watchLiveItem);

    void onChannelClicked(Channel channel);
}
