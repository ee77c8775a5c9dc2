package com.selnelix.analytics;

import android.content.Context;

import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.services.AnalyticsHolder;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Holds at most one keep-alive subscription at a time, so start and stop can be called repeatedly.
 */
public class KeepAliveScheduler {

    /**
     * 1770 seconds is 29.5 minutes.
     */
    private static final long KEEP_ALIVE_FREQUENCY_SECONDS = 1770L;

    private io.reactivex.disposables.Disposable keepAliveDisposable;

    public void start(final Context context, final VideoMetaData videoMetadata) {
        // Any earlier subscription is stopped before the field is overwritten, so its reference is
        // not lost.
        stop();

        keepAliveDisposable = Observable.a(KEEP_ALIVE_FREQUENCY_SECONDS, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.b())
                .c(l -> sendKeepAlive(context, videoMetadata, l));
    }

    /**
     * The tick value is not used. Each tick waits for the tracker to be bound before sending.
     */
    private static void sendKeepAlive(Context context, VideoMetaData videoMetadata, Long countdownValue) {
        AnalyticsHolder.notifyWhenBound(context, analyticsTracker -> trackKeepAlive(videoMetadata, analyticsTracker));
    }

    private static void trackKeepAlive(VideoMetaData videoMetadata, AnalyticsTracker analyticsTracker) {
        // A keep-alive carries no additional params.
        analyticsTracker.trackEvent(AnalyticsEvent.KEEP_ALIVE, videoMetadata, null);
    }

    public void stop() {
        if (keepAliveDisposable != null && !keepAliveDisposable.b()) {
            keepAliveDisposable.a();
        }
    }

}
