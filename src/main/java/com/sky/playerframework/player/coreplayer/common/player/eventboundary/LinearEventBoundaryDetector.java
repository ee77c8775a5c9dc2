/*
 * Turns timed metadata into programme-change notifications on the main thread. After setup, start
 * registers this object as a player callback. Each metadata delivery is parsed into events, and
 * each event is posted on a main-looper handler, delayed by its begin offset; when it runs, it is
 * reported only if its present id or duration differs from the last reported event. Time updates
 * drive two checks: a seek cancels every posted callback, and with caching enabled a gap since
 * metadata arrived that is longer than the connection timeout raises a timeout. stop unregisters
 * and clears all state, so start can be called again.
 */
package com.sky.playerframework.player.coreplayer.common.player.eventboundary;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sky.playerframework.player.coreplayer.NullPlayerListener;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackObserver;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;
import com.sky.playerframework.player.coreplayer.common.player.PlayerSettings;
import com.sky.playerframework.player.coreplayer.common.player.SeekDetector;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser.TimeParser;

import java.util.List;

public class LinearEventBoundaryDetector extends NullPlayerListener implements BoundaryDetector {

    private static final String TAG = LinearEventBoundaryDetector.class.getSimpleName();
    private Handler handler;
    private TtmlEventParser parser;
    private BoundaryListener listener;
    private PlaybackObserver player;
    private EventData currentEvent;
    private int currentTimeMs;
    /**
     * Playback time at which the last metadata with events arrived, or -1 when nothing is pending;
     * only the timeout check reads it.
     */
    private int pendingTimeMs = -1;
    private PlayerSettings playbackConfig;

    public LinearEventBoundaryDetector(PlayerSettings playbackConfig) {
        this.handler = new Handler(Looper.getMainLooper());
        this.parser = new TtmlEventParser();
        this.playbackConfig = playbackConfig;
    }

    public void setup(BoundaryListener listener, PlaybackObserver player) {
        this.listener = listener;
        this.player = player;
    }

    public void start() {
        checkSetup();
        this.player.addCallback(this);
    }

    @Override
    public void stop() {
        checkSetup();
        this.player.removeCallback(this);
        currentEvent = null;
        cancelPendingCallbacks();
        resetPending();
        currentTimeMs = 0;

    }

    @Override
    public void onTimedMetadata(TimedMetadata timedMetadata) {
        List<EventData> eventDataList = (parser != null) ? parser.parse(timedMetadata) : null;
        Log.d(TAG, "onTimedMetaData: eventDataList" + eventDataList);
        if (eventDataList != null && !eventDataList.isEmpty()) {
            markPending();
            for (final EventData eventData : eventDataList) {
                queueCallback(eventData);
            }
        }
    }

    @Override
    public void onTimeUpdate(int timeMs) {
        // After a seek the queued delays no longer match playback, so all posted callbacks are
        // dropped and the pending marker is cleared; the timeout check is skipped on that update.
        if (SeekDetector.isSeekDetected(timeMs, currentTimeMs)) {
            Log.d(TAG, "onCurrentTimeUpdated: seek detected - cancelling pending callbacks");
            cancelPendingCallbacks();
            resetPending();
        } else if (playbackConfig.getCacheEnabled()) {
            if (isGapExceeded(timeMs)) {
                listener.onEventTimeout();
            }
        }

        this.currentTimeMs = timeMs;
    }

    private boolean isGapExceeded(int timeMs) {
        // With pendingTimeMs 10000, a connection timeout of 5000 and timeMs 15001, the gap is
        // 5001, so the timeout fires. It fires again on every later update until new metadata
        // moves the marker or a seek or stop clears it.
        return pendingTimeMs != -1 && (timeMs - pendingTimeMs) > playbackConfig.getConnectionTimeout();
    }

    private void resetPending() {
        this.pendingTimeMs = -1;
    }

    private void markPending() {
        this.pendingTimeMs = this.currentTimeMs;
    }

    private void checkSetup() {
        if ((this.player == null) || (this.listener == null)) {
            throw new IllegalStateException("LinearEventBoundaryDetector.setup must be called before start");
        }
    }

    private void queueCallback(final EventData event) {
        // The parsed begin offset is used as a delay counted from when the metadata arrives, not
        // as an absolute playback position.
        long beginTimeMs = TimeParser.parseTimeOffset(event.getBeginTime());
        Log.d(TAG, "queueCallback: beginTimeInMillis=" + beginTimeMs);
        postCallback(new Runnable() {
            @Override
            public void run() {
                notifyClientIfNeeded(event);
            }
        }, beginTimeMs);
    }

    private void notifyClientIfNeeded(final EventData event) {
        if (currentEvent == null) {
            currentEvent = event;
            listener.onEventChanged(event);
            Log.d(TAG, "notifyClientIfNeeded: first event - notify client " + currentEvent);
        } else {
            if (isEventChanged(event)) {
                event.setPreviousEvent(currentEvent);
                currentEvent = event;
                listener.onEventChanged(event);
                Log.d(TAG, "notifyClientIfNeeded: detected event change - notify client");
            } else {
                Log.d(TAG, "notifyClientIfNeeded: same present id - not notify back client");
            }
        }
    }

    private boolean isEventChanged(EventData event) {
        // The same id with a new duration still counts as a change: id A with duration 5000,
        // followed by id A with 6000, is reported again.
        return !event.getPresentId().equals(currentEvent.getPresentId()) || event.getProgrammeDuration() != currentEvent.getProgrammeDuration();
    }

    protected void cancelPendingCallbacks() {
        // A null token removes every callback and message on this handler, which this instance
        // creates for itself.
        handler.removeCallbacksAndMessages(null);
    }

    protected void postCallback(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

}
