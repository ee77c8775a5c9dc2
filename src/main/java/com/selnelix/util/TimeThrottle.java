/*
 * Keeps one timestamp of the last allowed call and compares it against System.currentTimeMillis on
 * each check.
 */
package com.selnelix.util;

import com.selnelix.callbacks.PdpAnalytics;

/**
 * Allows a call at most once per second.
 */
public class TimeThrottle implements PdpAnalytics {

    private long lastAllowedTime = 0L;

    @Override
    public boolean allow() {
        final long currentTime = System.currentTimeMillis();

        final long timeDiff = currentTime - lastAllowedTime;
        // The limit is strictly over 1000 ms, and the starting value of 0 lets the first call
        // through. After an allowed call at 5000, calls at 5800 and 6000 are refused and a call at
        // 6001 is allowed. Refused calls do not move the timestamp.
        if (timeDiff > 1000) {
            lastAllowedTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

}
