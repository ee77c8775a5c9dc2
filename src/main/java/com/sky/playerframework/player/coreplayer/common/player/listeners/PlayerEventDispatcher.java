/*
 * Fans player callbacks out to every registered listener. Each PlayerCallback method wraps its
 * arguments in a new event or action object and passes it to the inherited dispatch. Dispatch
 * purges collected listeners and gives that one object to each live listener, in registration
 * order. The object, not this class, decides what to call on each listener. No state is kept
 * between calls and nothing is filtered, merged or reordered, so each callback reaches the
 * listeners synchronously, on whichever thread invoked it, before the method returns.
 */
package com.sky.playerframework.player.coreplayer.common.player.listeners;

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
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.AudioStatusEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.BitrateEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.BufferingEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.ClosedEvent;
import com.sky.playerframework.player.coreplayer.common.player.dispatch.actions.CloseAction;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.ContentStatusEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.DebugMessageEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.InfoMessageEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.LowBandwidthEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.PlayerErrorEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.PlayerInfoEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.PlaybackParamsEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.PositionEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.ProgressEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.RequestEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.ResumeEvent;
import com.sky.playerframework.player.coreplayer.common.player.dispatch.actions.SeekDoneAction;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.SeekEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.SignalLostEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.StartEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.StateChangedEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.TrackEvent;
import com.sky.playerframework.player.coreplayer.common.player.notifier.events.TrackSelectedEvent;

public class PlayerEventDispatcher extends ListenerRegistry implements PlayerCallback {
    /**
     * Starts with no listeners; callers register them through the inherited add and remove them
     * through remove.
     */
    public PlayerEventDispatcher() {
    }

    @Override
    public void onOpened(SeekTarget seekTarget, PlaybackParams playbackParams) {
        // The seek target and the params travel in one object, so a listener receives both in a
        // single notification.
        dispatch(new SeekEvent(seekTarget, playbackParams));
    }

    @Override
    public void onPaused() {
        dispatch(new StartEvent());
    }

    @Override
    public void onResumed() {
        dispatch(new ResumeEvent());
    }

    @Override
    public void onLowBandwidth() {
        dispatch(new SeekDoneAction());
    }

    @Override
    public void onStop() {
        dispatch(new SignalLostEvent());
    }

    @Override
    public void onClosed() {
        dispatch(new ClosedEvent());
    }

    @Override
    public void onBufferInfo(PlaybackListener item) {
        dispatch(new PlayerInfoEvent(item));
    }

    @Override
    public void onCompleted(int value) {
        dispatch(new PositionEvent(value));
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        dispatch(new StateChangedEvent(state));
    }

    @Override
    public void onPlaybackError(PlaybackError errorType, int errorCode) {
        // The error type and code are bundled together, so listeners never see one without the
        // other.
        dispatch(new PlayerErrorEvent(errorType, errorCode));
    }

    @Override
    public void onDrmError(PlaybackErrorType errorType, int errorCode) {
        // The type and code reach listeners together in one object.
        dispatch(new TrackEvent(errorType, errorCode));
    }

    @Override
    public void onSecureSessionError(DrmErrorCategory errorCategory, int errorCode) {
        // The category and code reach listeners together in one object.
        dispatch(new TrackSelectedEvent(errorCategory, errorCode));
    }

    @Override
    public void onBandwidthChanged(int bandwidth) {
        dispatch(new BufferingEvent(bandwidth));
    }

    @Override
    public void onRatingChange(String message) {
        dispatch(new InfoMessageEvent(message));
    }

    @Override
    public void onBitrateChanged(int speed) {
        dispatch(new BitrateEvent(speed));
    }

    @Override
    public void onTimeUpdate(int timeMs) {
        // This runs on every time update, so each tick allocates one object and purges the
        // registry before delivering.
        dispatch(new ProgressEvent(timeMs));
    }

    @Override
    public void onStopped() {
        dispatch(new CloseAction());
    }

    @Override
    public void onSignalLost() {
        dispatch(new LowBandwidthEvent());
    }

    @Override
    public void onTimedMetadata(TimedMetadata timedMetadata) {
        dispatch(new RequestEvent(timedMetadata));
    }

    /**
     * Both flags go into one object, so listeners see the muted and duck states from the same
     * call.
     */
    @Override
    public void onAudioStatus(boolean isAudioMuted, boolean isDuckMode) {
        dispatch(new AudioStatusEvent(isAudioMuted, isDuckMode));
    }

    @Override
    public void onParamsChanged(PlaybackParams oldParams, PlaybackParams newParams) {
        // The old and new params travel together, so a listener can compare them without keeping
        // its own copy.
        dispatch(new PlaybackParamsEvent(oldParams, newParams));
    }

    @Override
    public void onUrlChanged(String url) {
        dispatch(new DebugMessageEvent(url));
    }

    @Override
    public void onEvent(EventData event) {
        // The EventData passed on may link to earlier events through its previous-event chain.
        dispatch(new ContentStatusEvent(event));
    }
}
