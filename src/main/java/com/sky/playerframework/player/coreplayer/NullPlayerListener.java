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

/**
 * Null-object PlayerCallback: every method ignores its arguments and returns at once. It can be
 * passed wherever a callback is required, so call sites need no null checks.
 */
public class NullPlayerListener implements PlayerCallback {

        @Override
        public void onRenderStart() {

        }
    @Override
    public void onOpened() {

    }

    @Override
    public void onBufferingProgress(int i) {

    }
    @Override
    public void onSubtitleEvent(PlaybackErrorType pType, int event) {

    }

    @Override
    public void onTrackEvent(DrmErrorCategory pType, int event) {

    }

    @Override
	public void onParamsChanged(PlaybackParams oldParams, PlaybackParams newParams) {

	}

    /**
     * Registrations are dropped too: a listener handed to setPlaybackListener or addListener here
     * is never stored or called.
     */
    @Override
	public void setPlaybackListener(PlaybackListener listener) {

	}

    @Override
    public void onPlaybackError(PlaybackError error, int p) {

    }

    @Override
	public void onPlaybackStateChanged(PlaybackState state) {

	}

	@Override
	public void onItemChanged(SeekTarget media, PlaybackParams playbackParams) {
	}

	@Override
	public void addListener(TimedMetadata timedMetadata) {

	}

    @Override
    public void onEvent(EventData event) {

    }

    @Override
    public void onMessage(String message) {

    }
    @Override
    public void onBufferingChanged(boolean value, boolean haveService) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onBandwidthChanged(int bandwidth) {

    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onSeekDone() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onTargetBandwidth(int targetBandwidth) {

    }

    @Override
    public void onSpeedChanged(int speed) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onLoaded() {

    }

}
