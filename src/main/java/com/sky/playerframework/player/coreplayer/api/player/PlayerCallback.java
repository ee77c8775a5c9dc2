/*
 * Receives playback notifications from a player once registered through
 * PlaybackObserver.addCallback. Its methods cover state and lifecycle changes, position and
 * bitrate updates, timed metadata, rating changes and audio status. Playback, DRM and
 * secure-session errors are reported separately, each with an integer error code.
 */
package com.sky.playerframework.player.coreplayer.api.player;

import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData;

public interface PlayerCallback {

    void onClosed();

    void onPaused();

    /**
     * Receives both the replaced params and the new ones.
     */
    void onParamsChanged(PlaybackParams oldParams, PlaybackParams newParams);

    void onTimedMetadata(TimedMetadata metadata);

    void onSecureSessionError(DrmErrorCategory category, int errorCode);

    void onDrmError(PlaybackErrorType type, int errorCode);

    void onLowBandwidth();

    void onCompleted(int position);

    void onResumed();

    void onOpened(SeekTarget target, PlaybackParams playbackParams);

    void onUrlChanged(String url);

    void onEvent(EventData eventData);

    /**
     * The argument is of the PlaybackListener marker type, which has no methods.
     */
    void onBufferInfo(PlaybackListener bufferInfo);

    void onTimeUpdate(int timeMs);

    void onAudioStatus(boolean isAudioMuted, boolean isDuckMode);

    void onBitrateChanged(int bitrate);

    void onBandwidthChanged(int speed);

    void onPlaybackError(PlaybackError error, int errorCode);

    void onPlaybackStateChanged(PlaybackState state);

    void onStop();

    void onRatingChange(String rating);

    void onStopped();

    void onSignalLost();

}
