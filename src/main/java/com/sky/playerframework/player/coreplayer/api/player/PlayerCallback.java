package com.sky.playerframework.player.coreplayer.api.player;

import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData;

public interface PlayerCallback {

    void onRenderStart();

    void onOpened();

    /**
     * Both the old and the new params are passed. PlaybackParams.equals can tell whether any
     * compared field changed.
     */
    void onParamsChanged(PlaybackParams oldParams, PlaybackParams newParams);

    void addListener(TimedMetadata metadata);

    void onTrackEvent(DrmErrorCategory category, int errorCode);

    void onSubtitleEvent(PlaybackErrorType type, int errorCode);

    void onSeekDone();

    void onBufferingProgress(int progress);

    void onComplete();

    /**
     * Gives the seek target together with the params of the item being switched to.
     */
    void onItemChanged(SeekTarget target, PlaybackParams playbackParams);

    void onUrlChanged(String url);

    void onEvent(EventData eventData);

    void setPlaybackListener(PlaybackListener listener);

    void onTargetBandwidth(int bandWidth);

    void onBufferingChanged(boolean isStart, boolean isLiveStream);

    void onSpeedChanged(int speed);

    void onBandwidthChanged(int speed);

    /**
     * A raw errorCode comes with the enum value and adds detail to it.
     */
    void onPlaybackError(PlaybackError error, int errorCode);

    void onPlaybackStateChanged(PlaybackState state);

    void onStop();

    void onMessage(String url);

    void onClose();

    void onLoaded();

}
