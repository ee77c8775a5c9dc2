package com.sky.playerframework.player.coreplayer.common.player;

/**
 * Tells a seek from the steady progress of time updates.
 */
public class SeekDetector {

    /**
     * Time updates arrive about once a second; a larger step, or any step back, is a seek.
     */
    private static final int MAX_PROGRESS_STEP_MS = 5000;

    public static boolean isSeekDetected(int timeMs, int previousTimeMs) {
        int step = timeMs - previousTimeMs;
        return step < 0 || step > MAX_PROGRESS_STEP_MS;
    }
}
