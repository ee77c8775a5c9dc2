package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.logging;

import android.util.Log;

/**
 * Debug logging of the TTML subtitle classes, off until enabled.
 */
public class TtmlLog {
    private static volatile boolean enabled;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
