/*
 * Runs the real start through the AppStart helpers. startLauncher starts the launcher with a
 * harness playing the JS side. nextStarted returns the activity the launcher starts next, or null
 * when none comes. Each test reads a different point on that path: the hand-over to the main
 * screen, a shortcut intent, the logo promise, crash-reporting logs and a start stopped by a
 * missing config. The teardown stops the JS side and Koin so each test starts a fresh app.
 */
package com.selnelix.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNConfigModule;
import com.selnelix.react.rnModule.RNStartupAnimationModule;
import com.selnelix.view.activity.KidsActivity;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the initializers run, the launcher runs the essential and the deferred tasks, hands
 * over to JS, and opens the main screen when JS asks to launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class StartupActivityTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void opensTheMainScreenOnceJsAsksToLaunch() throws Exception {
        Activity launcher = AppStart.startLauncher();

        Intent next = AppStart.nextStarted(launcher);

        assertNotNull("the launcher opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after handing over.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theKidsDownloadsShortcutOpensTheKidsDownloadsWithKidsAboveIt() throws Exception {
        // The shortcut's action selects the kids downloads, and setClass points the intent at the
        // launcher.
        Activity launcher = AppStart.startLauncher(new Intent("de.sky.online.open.KidsMyDownloadsActivity")
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class));

        Intent next = AppStart.nextStarted(launcher);

        assertNotNull("the shortcut opened nothing", next);
        assertEquals(KidsMyDownloadsActivity.class.getName(), next.getComponent().getClassName());
        // The next screen carries an upIntent extra, which points at the kids screen.
        Intent up = next.getParcelableExtra("upIntent");
        assertEquals(KidsActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void jsGoesOnOnceItsLogoIsLoadedWhileTheLauncherIsCurrent() throws Exception {
        Activity launcher = AppStart.startLauncher();
        ReactContext react = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        RNStartupAnimationModule logo = react.getNativeModule(RNStartupAnimationModule.class);
        List<Object> resolved = new ArrayList<>();

        // Both callbacks are given so the promise can settle. Only a resolve adds to the list, and
        // exactly one is expected after the looper drains.
        logo.onReactNativeLogoLoaded(new PromiseImpl(args -> resolved.add("done"), args -> { }));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(launcher, react.getCurrentActivity());
        assertEquals(1, resolved.size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theStartHandsTheAppsErrorsAndDebugLinesToCrashReporting() throws Exception {
        // The full start runs before logging, so the lines below pass through whatever logging the
        // start set up.
        AppStart.nextStarted(AppStart.startLauncher());

        Timber.e("card refused");
        Timber.d("card checked");
        Timber.w("card slow");
        Timber.i("card shown");

        // The logs field is private, so reflection reads it.
        java.lang.reflect.Field field = FirebaseCrashlytics.class.getDeclaredField("logs");
        field.setAccessible(true);
        // The app's threads go on logging: read a copy, taken under the lock that log() holds.
        List<String> logs;
        synchronized (FirebaseCrashlytics.getInstance()) {
            logs = new ArrayList<>((List<String>) field.get(FirebaseCrashlytics.getInstance()));
        }
        // Lines are stored as level-message, for example ERROR-card refused. Error and debug lines
        // are kept, and warn and info lines are dropped.
        assertTrue(logs.contains("ERROR-card refused"));
        assertTrue(logs.contains("DEBUG-card checked"));
        assertFalse(logs.stream().anyMatch(line -> line.endsWith("card slow") || line.endsWith("card shown")));
    }

    @Test
    public void aConfigThatJsClearsStopsTheStartBeforeTheMainScreen() throws Exception {
        // Starts the normal JS harness first, so its handler can be read from the static sJsSide
        // field and delegated to.
        AppStart.playJsSide(null);
        java.lang.reflect.Field played = CatalystInstanceImpl.class.getDeclaredField("sJsSide");
        played.setAccessible(true);
        CatalystInstanceImpl.JsSide harness = (CatalystInstanceImpl.JsSide) played.get(null);
        // The wrapper answers only getAllConfigValues. It delivers a null config for that request
        // id on the native-modules thread, and every other call goes to the harness.
        CatalystInstanceImpl.setJsSide((instance, module, method, arguments) -> {
            if ("JSConfigModule.getAllConfigValues".equals(module + "." + method)) {
                int requestId = ((ReadableArray) arguments).getInt(0);
                RNConfigModule config = instance.getNativeModule(RNConfigModule.class);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread()
                        .runOnQueue(() -> config.receivedConfig(requestId, null));
            } else {
                harness.onCall(instance, module, method, arguments);
            }
        });

        // With no config, the launcher starts nothing, so nextStarted returns null.
        assertNull(AppStart.nextStarted(AppStart.startLauncher()));
    }
}
