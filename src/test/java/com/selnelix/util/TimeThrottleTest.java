/*
 * Checks that a fresh TimeThrottle lets its first call through and refuses an immediate second
 * one.
 */
package com.selnelix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeThrottleTest {

    @Test
    public void allowsTheFirstCallAndRefusesARepeatWithinTheSecond() {
        TimeThrottle throttle = new TimeThrottle();

        assertTrue(throttle.allow());
        assertFalse(throttle.allow());
    }
}
