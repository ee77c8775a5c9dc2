package com.sky.blt.time;

import android.os.SystemClock;

/**
 *  Helper class to return elapsed time with {@link ElapsedClock#getElapsedMillis()}
 */
public class ElapsedClock {

    /**
     * Get the system's elapsed time in millis. i.e. the time since last boot
     *
     * @return the system's elapsed time in millis
     */
    public long getElapsedMillis() {
        // Monotonic and counts deep sleep, so it is unaffected by changes to the wall clock.
        return SystemClock.elapsedRealtime();
    }
}
