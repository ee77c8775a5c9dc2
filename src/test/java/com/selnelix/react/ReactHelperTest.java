/*
 * Checks that ReactHelper and PlaybackTimer respond to the system's minute tick broadcast only
 * between start and stop. tickClock sends ACTION_TIME_TICK and idles the main looper, so
 * registered receivers run before the next step. Each test subclasses the class under test and
 * records its callback.
 */
package com.selnelix.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void tickClock() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Robolectric delivers the broadcast on the main looper, which runs it only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void attachedScreenRefreshesOnEachMinuteUntilDetached() {
        List<String> calls = new ArrayList<>();
        ReactHelper helper = new ReactHelper() {
            @Override
            public void onRefreshRequested() {
                calls.add("refresh");
            }
        };

        helper.attach(app);
        tickClock();
        tickClock();
        helper.detach();
        tickClock();

        // Two ticks while attached give two refreshes, and the tick after detach gives none. So
        // attaching alone does not refresh.
        assertEquals(List.of("refresh", "refresh"), calls);
    }

    @Test
    public void playbackTimerTicksWhenStartedAndOnEachMinuteUntilStopped() {
        List<String> calls = new ArrayList<>();
        PlaybackTimer timer = new PlaybackTimer() {
            @Override
            public void onTick() {
                calls.add("tick");
            }
        };

        timer.start(app);
        tickClock();
        timer.stop();
        tickClock();

        // start gives one tick at once and the minute tick gives the second. The tick after stop
        // adds nothing.
        assertEquals(List.of("tick", "tick"), calls);
    }
}
