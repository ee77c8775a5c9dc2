package com.selnelix.cast.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.google.android.gms.cast.MediaMetadata;
import com.selnelix.cast.CastHelper;

/**
 * Shows how far a live programme on the cast device has run, on a 0–100 scale: the share of the
 * programme's duration that has passed since its start time. Refreshed every second until
 * release.
 */
public class LiveProgressController {

    private static final long REFRESH_INTERVAL_MILLIS = 1000L;

    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTimeMillis;
    private long durationMillis;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            progressBar.setProgress(getProgressPercent(System.currentTimeMillis()));
            handler.postDelayed(this, REFRESH_INTERVAL_MILLIS);
        }
    };

    public LiveProgressController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Takes the start time and duration of the programme now on air from its metadata.
     */
    public void update(MediaMetadata metadata) {
        startTimeMillis = CastHelper.getStartTimeMillis(metadata);
        durationMillis = CastHelper.getDurationMillis(metadata);
        handler.removeCallbacks(refresh);
        refresh.run();
    }

    public void release() {
        handler.removeCallbacks(refresh);
    }

    int getProgressPercent(long nowMillis) {
        if (durationMillis <= 0) {
            return 0;
        }
        long elapsed = Math.max(0L, Math.min(nowMillis - startTimeMillis, durationMillis));
        return (int) (elapsed * 100 / durationMillis);
    }
}
