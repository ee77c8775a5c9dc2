/*
 * Provides a PlayerCallback whose every method is empty, so it can fill any place that needs a
 * callback when no one wants the events. It holds no fields, so one instance can be shared among
 * any number of players without interference. Calls in any order, or from any thread, have no
 * effect.
 */
package com.sky.playerframework.player.coreplayer;

import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackError;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackListener;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackState;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.api.player.SeekTarget;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData;

public class NullPlayerListener implements PlayerCallback {

        /**
         * Close, pause and completion events are dropped; the int passed to onCompleted is
         * ignored.
         */
        @Override
        public void onClosed() {

        }
    @Override
    public void onPaused() {

    }

    @Override
    public void onCompleted(int i) {

    }
    @Override
    public void onDrmError(PlaybackErrorType pType, int event) {

    }

    @Override
    public void onSecureSessionError(DrmErrorCategory pType, int event) {

    }

    @Override
	public void onParamsChanged(PlaybackParams oldParams, PlaybackParams newParams) {

	}

    /**
     * Buffer info handed to onBufferInfo here is dropped too; it is never stored or passed
     * on.
     */
    @Override
	public void onBufferInfo(PlaybackListener listener) {

	}

    /**
     * Playback errors, like the DRM and secure-session errors above, are discarded without
     * logging, so a player wired only to this listener reports failures nowhere.
     */
    @Override
    public void onPlaybackError(PlaybackError error, int p) {

    }

    @Override
	public void onPlaybackStateChanged(PlaybackState state) {

	}

	@Override
	public void onOpened(SeekTarget media, PlaybackParams playbackParams) {
	}

	@Override
	public void onTimedMetadata(TimedMetadata timedMetadata) {

	}

    @Override
    public void onEvent(EventData event) {

    }

    @Override
    public void onRatingChange(String message) {

    }
    @Override
    public void onAudioStatus(boolean isAudioMuted, boolean isDuckMode) {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onBandwidthChanged(int bandwidth) {

    }

    /**
     * The URL is dropped here. By contrast, the onUrlChanged override in NexPropertyApplier throws
     * once network properties have been applied.
     */
    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onLowBandwidth() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Time and bitrate updates are ignored, so nothing here tracks position or bandwidth.
     */
    @Override
    public void onTimeUpdate(int timeMs) {

    }

    @Override
    public void onBitrateChanged(int speed) {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onSignalLost() {

    }

}
