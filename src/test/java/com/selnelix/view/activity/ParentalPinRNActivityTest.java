/*
 * A fake JS side records the component name of each AppRegistry.runApplication call. The app is
 * started through the launcher, and the PIN activity is then built from the intent factory with
 * classification "18" and auto-shutdown props. The test checks that the PIN component ran and that
 * the activity is not finishing at first. It then polls until the activity finishes on its own.
 * tearDown stops the fake JS side and Koin after each test, so the next test starts its own.
 */
package com.selnelix.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.parentalpin.ParentalPinIntentFactoryImpl;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The PIN screen as the cast controls open it: the React PIN component runs, and a prompt with
 * auto-shutdown closes itself once its time is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class ParentalPinRNActivityTest {

    /**
     * A concurrent list, since the handler may add to it from a thread other than the test's.
     */
    private final List<String> components = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        // Stops the global Koin context so the next test's app start can create a new one.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void pinPromptWithAutoShutdownRunsThePinScreenAndClosesWhenItsTimeIsUp() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            // The first argument of runApplication is the component's app key, which is what gets
            // recorded.
            if ("AppRegistry.runApplication".equals(module + "." + method)) {
                components.add(((ReadableArray) arguments).getString(0));
            }
        });
        AppStart.nextStarted(AppStart.startLauncher());
        Bundle props = new Bundle();
        props.putBoolean("PIN_PROMPT_AUTO_SHUTDOWN", true);
        props.putLong("PIN_PROMPT_AUTO_SHUTDOWN_DURATION", 300L);

        Activity pin = Robolectric.buildActivity(ParentalPinRNActivity.class, new ParentalPinIntentFactoryImpl()
                .createIntent(RuntimeEnvironment.getApplication(), "18", props)).setup().get();
        // Idling lets the React side run the PIN component before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The list's contents serve as the failure message, showing which components did run.
        assertTrue(components.toString(), components.contains("ParentalPinScreen"));
        assertFalse(pin.isFinishing());
        // Up to 30 rounds, each with 100 ms of real sleep plus 100 ms of looper time, about 3 s of
        // real time. The loop ends early once the activity finishes.
        for (int i = 0; i < 30 && !pin.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the PIN prompt stayed open", pin.isFinishing());
        // The classification passed to the factory reaches the activity under
        // "contentClassification".
        assertEquals("18", pin.getIntent().getStringExtra("contentClassification"));
    }
}
