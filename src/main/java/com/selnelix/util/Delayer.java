package com.selnelix.util;

import android.os.Handler;

/**
 * Draws a loading indicator in two steps: on start the listener attaches its (empty) container at
 * once, and only when loading still goes on after SPINNER_DELAY_MS does it attach the spinner, so
 * that short loads show no spinner. Cancelling drops the pending step and detaches both.
 */
public class Delayer {

    public interface DownloadListener {
        void attachContainer();

        void attachSpinner();

        void detachViews();
    }

    static final long SPINNER_DELAY_MS = 500L;

    private final DownloadListener listener;
    private final Handler handler;
    private final Runnable showSpinner = new Runnable() {
        @Override
        public void run() {
            listener.attachSpinner();
        }
    };

    public Delayer(DownloadListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    public void start() {
        handler.removeCallbacks(showSpinner);
        listener.attachContainer();
        handler.postDelayed(showSpinner, SPINNER_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(showSpinner);
        listener.detachViews();
    }
}
