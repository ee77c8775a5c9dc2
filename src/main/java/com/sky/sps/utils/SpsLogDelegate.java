package com.sky.sps.utils;

/**
 * Hands the library's log lines to the logger set by the app; without one they are dropped.
 */
public class SpsLogDelegate {

    private static final String TAG = "SPS";
    private static volatile SkyLog logger;

    public static void setLogger(SkyLog skyLog) {
        logger = skyLog;
    }

    public void d(String message) {
        SkyLog current = logger;
        if (current != null) {
            current.d(TAG, message);
        }
    }

    public void e(String message, Throwable tr) {
        SkyLog current = logger;
        if (current != null) {
            current.e(TAG, message, tr);
        }
    }
}
