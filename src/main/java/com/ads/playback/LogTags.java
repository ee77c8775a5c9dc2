package com.ads.playback;

/**
 * The log tag of the ad-insertion SDK.
 */
public final class LogTags {

    private static final String TAG = "AdsPlayback";

    private LogTags() {
    }

    public static String getTag() {
        return TAG;
    }

    public static String tag() {
        return TAG;
    }
}
