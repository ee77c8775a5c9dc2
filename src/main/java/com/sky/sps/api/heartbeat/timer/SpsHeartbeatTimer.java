/*
 * Runs a playout's heartbeat on its own single-thread scheduler. scheduleStartHeartbeat stores the
 * params and runs beat at once and then every period. Each beat sends the current position through
 * the handler, whose callback either clears the failure count or ends the stream via stopStream.
 * Once stopHeartbeat shuts the scheduler down, the timer cannot start again.
 */
package com.sky.sps.api.heartbeat.timer;

import com.sky.sps.api.heartbeat.SpsHeartbeatHandler;
import com.sky.sps.api.heartbeat.SpsHeartbeatParams;
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload;
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload;
import com.sky.sps.api.heartbeat.SpsStreamPositionReader;
import com.sky.sps.client.SpsCallback;
import com.sky.sps.client.SpsHeartbeatCallback;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsServerError;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Sends the heartbeat of a playout at the period the server gave, from now on. A refusal by the
 * server stops the stream at once; failed deliveries do so once more of them than allowed come
 * in a row.
 */
public class SpsHeartbeatTimer {

    private final SpsHeartbeatHandler handler;
    private final SpsStreamPositionReader positionReader;
    private final boolean coppa;
    private final SpsHeartbeatCallback callback;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> task;
    private SpsHeartbeatParams params;
    private int missedCount;

    public SpsHeartbeatTimer(SpsHeartbeatHandler handler, SpsStreamPositionReader positionReader,
                             boolean coppa, SpsHeartbeatCallback callback) {
        this.handler = handler;
        this.positionReader = positionReader;
        this.coppa = coppa;
        this.callback = callback;
    }

    public synchronized void scheduleStartHeartbeat(SpsHeartbeatParams params) {
        this.params = params;
        // Clamped to at least 1 ms because scheduleAtFixedRate rejects a zero period: a frequency
        // of 0 gives 1 ms, and a frequency of 30 gives 30000 ms.
        long period = Math.max(1L, params.getFrequencyMillis());
        // Zero initial delay, so the first heartbeat goes out immediately.
        task = executor.scheduleAtFixedRate(this::beat, 0L, period, TimeUnit.MILLISECONDS);
    }

    /**
     * Cancels the schedule and tells the server that the stream stopped.
     */
    public synchronized void stopHeartbeat() {
        // Only a live schedule sends the stop; after stopStream or an earlier stop the task is
        // null and nothing goes out.
        if (task != null) {
            task.cancel(false);
            task = null;
            // The position is read at stop time, and any reply or error is ignored.
            handler.sendHeartbeatStop(params.getUrl(), positionReader.getStreamPosition(), coppa,
                    new SpsCallback<SpsHeartbeatStopResponsePayload>() {
                        @Override
                        public void onSuccess(SpsHeartbeatStopResponsePayload payload) {
                        }

                        @Override
                        public void onError(SpsError error) {
                        }
                    });
        }
        // Runs even if nothing was scheduled.
        executor.shutdown();
    }

    private void beat() {
        handler.doHeartBeat(params.getUrl(), positionReader.getStreamPosition(), coppa,
                new SpsCallback<SpsHeartbeatStartResponsePayload>() {
                    @Override
                    public void onSuccess(SpsHeartbeatStartResponsePayload payload) {
                        missedCount = 0;
                    }

                    @Override
                    public void onError(SpsError error) {
                        if (error instanceof SpsServerError) {
                            stopStream(error.getStatusCode());
                        } else if (++missedCount > params.getAllowedMissedCount()) {
                            stopStream(error.getStatusCode());
                        }
                    }
                });
    }

    /**
     * The task check makes the client callback fire at most once per schedule, and never after
     * stopHeartbeat has already cleared the task.
     */
    private synchronized void stopStream(String reason) {
        if (task != null) {
            task.cancel(false);
            task = null;
            callback.stopStream(reason);
        }
    }
}
