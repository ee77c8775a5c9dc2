package com.sky.blt;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The clock starts at the server's time and moves on with the time elapsed since, whatever the
 * device's own clock says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BltApiTest {

    @Test
    public void givesTheServerTimePlusTheTimeElapsedSince() {
        long serverTime = 1_700_000_000_000L;
        BltApi clock = new BltApi(RuntimeEnvironment.getApplication(), serverTime);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));

        assertEquals(serverTime + 90_000L, clock.getTimeMillis());
    }
}
