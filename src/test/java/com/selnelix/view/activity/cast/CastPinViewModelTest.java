/*
 * Opens the parental PIN screen during a fake cast session and feeds it receiver messages on the
 * commands channel. A message with cancelPlayRequest false must leave the screen open, and one
 * with true must finish it. Cast is enabled, and a session to a named device is made through
 * CastManagerTest helpers, before the screen is built. The reaction crosses threads, so every step
 * is followed by settle. tearDown also resets the shadowed Play services device.
 */
package com.selnelix.view.activity.cast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.cast.framework.CastSession;
import com.selnelix.AppStart;
import com.selnelix.cast.CastManager;
import com.selnelix.cast.CastManagerTest;
import com.selnelix.cast.PlayServicesDevice;
import com.selnelix.parentalpin.ParentalPinIntentFactoryImpl;
import com.selnelix.view.activity.ParentalPinRNActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The PIN screen opened while casting listens to the receiver: it stays for other messages and closes when the receiver cancels the play request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class CastPinViewModelTest {

    @After
    public void tearDown() throws Exception {
        PlayServicesDevice.reset();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void thePinScreenClosesWhenTheReceiverCancelsThePlayRequest() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        Application app = RuntimeEnvironment.getApplication();
        CastManagerTest.enableCast(app);
        // Called for its side effect, so the manager exists before castTo makes the session.
        CastManager.getInstance(app);
        CastSession session = CastManagerTest.castTo(app, "Living room");

        ActivityController<ParentalPinRNActivity> controller = Robolectric.buildActivity(ParentalPinRNActivity.class,
                new ParentalPinIntentFactoryImpl().createIntent(app, "18", new Bundle())).setup();
        Activity pin = controller.get();
        // Waits before the first message so it reaches a screen that is already set up.
        settle(500);
        session.receiverSends(CastManagerTest.COMMANDS, "{\"cancelPlayRequest\": false}");
        settle(300);
        // A false flag must not close the screen, even after 300 ms on both clocks.
        assertFalse(pin.isFinishing());

        session.receiverSends(CastManagerTest.COMMANDS, "{\"cancelPlayRequest\": true}");
        // Polls in 100 ms steps up to 50 times, about five seconds, and stops as soon as the
        // screen finishes.
        for (int i = 0; i < 50 && !pin.isFinishing(); i++) {
            settle(100);
        }
        assertTrue(pin.isFinishing());
        // Runs the rest of the lifecycle so the screen does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** The view model listens on the io scheduler and answers on the main thread, whose frames come as its clock moves. */
    private static void settle(long millis) throws InterruptedException {
        // The real sleep lets background work advance. idleFor then moves the main looper's clock
        // by the same amount, so posts due within that window run.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
