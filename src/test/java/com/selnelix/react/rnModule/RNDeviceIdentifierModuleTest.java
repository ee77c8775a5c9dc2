/*
 * Starts the whole app through AppStart and sets up MainActivity so the app is in front, then
 * reads both device modules from the live React context. The id request answers asynchronously, so
 * the test runs the main looper and sleeps until the promise answers. The second request is
 * checked without any looper work, so it must answer at once. tearDown stops the JS side and Koin
 * after each test so the next app start begins from scratch.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device package that JS reads at start: the device's facts as constants, and the device id
 * that the player SDK gives, asked for once the app is in front and kept from then on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNDeviceIdentifierModuleTest {

    /**
     * Undoes the global state an app start leaves behind, because Koin refuses to start while an
     * earlier instance is still running.
     */
    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void jsReadsTheDevicesFactsAndItsIdFromThePlayer() throws Exception {
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        // setup drives the activity to resumed, and the launcher's next intent is passed so the
        // main screen starts as the launcher asked.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        ReactContext react = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();

        Map<String, Object> constants = react.getNativeModule(RNDeviceConstantsModule.class).getConstants();
        // The Robolectric test device reads as a phone, so isTablet is false.
        assertEquals(false, constants.get("isTablet"));
        assertEquals(Build.VERSION.SDK_INT, constants.get("apiLevel"));

        // A copy-on-write list, because the promise may answer on another thread while the loop
        // below reads the list.
        List<Object> ids = new CopyOnWriteArrayList<>();
        RNDeviceIdentifierModule identifier = react.getNativeModule(RNDeviceIdentifierModule.class);
        // Resolve adds the id and reject adds the marker string, so either outcome ends the wait
        // loop.
        identifier.getDeviceID(new PromiseImpl(args -> ids.add(args[0]), args -> ids.add("rejected")));
        // Up to 100 rounds of 50 ms, about 5 seconds in all. Each round runs queued main-thread
        // work and then gives other threads time.
        for (int i = 0; i < 100 && ids.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, ids.size());
        assertFalse(String.valueOf(ids.get(0)).isEmpty());

        // asked again, the kept id comes back at once
        identifier.getDeviceID(new PromiseImpl(args -> ids.add(args[0]), args -> ids.add("rejected")));
        // No looper work happens before this check, so the second answer must have come back
        // synchronously from the kept id.
        assertEquals(ids.get(0), ids.get(ids.size() - 1));
        assertTrue(ids.size() == 2);
    }
}
