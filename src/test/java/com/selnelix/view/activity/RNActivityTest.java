/*
 * Checks, under Robolectric, which React component a hosting activity asks JS to run and with what
 * initial properties. Each test installs a JS-side handler through AppStart.playJsSide that
 * records the arguments of AppRegistry.runApplication calls into a shared list. It then opens an
 * activity and drains the main looper so the run request has been made. Finally it looks the
 * recorded call up by component name. tearDown stops the JS side and Koin after each test so that
 * the next test can start the app again.
 */
package com.selnelix.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.AppStart;
import com.selnelix.startup.StartupActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The React screens: an activity that hosts a React screen asks JS to run the component that its
 * intent names, with the intent's extras as the component's properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNActivityTest {

    /**
     * The handler appends here and the runApplication helper iterates it. A copy-on-write list
     * lets both happen without a ConcurrentModificationException.
     */
    private final List<ReadableArray> runApplication = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Koin's global context is static state shared by all tests, so it is stopped here to let
        // the next test start it again.
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theLaunchersDownloadsShortcutOpensMyTvOnItsDownloadsRoute() throws Exception {
        // Keeps only runApplication calls; every other call into JS is ignored.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("AppRegistry.runApplication".equals(module + "." + method)) {
                runApplication.add((ReadableArray) arguments);
            }
        });
        // The explicit class is StartupActivity and only the action names My TV, so the assertions
        // below check that start-up forwards by that action.
        Intent shortcut = new Intent("de.sky.online.open.RNMyTVActivity")
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
        // nextStarted gives the intent the launcher started next; the assertion turns a null into
        // a readable failure.
        Intent next = AppStart.nextStarted(AppStart.startLauncher(shortcut));
        assertNotNull("the shortcut opened nothing", next);
        assertEquals(RNMyTVActivity.class.getName(), next.getComponent().getClassName());

        Activity myTv = Robolectric.buildActivity(RNMyTVActivity.class, next).setup().get();
        // Drains posted main-thread work so the activity's request to JS has been recorded before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        ReadableMap props = runApplication(myTv, "MyTvScreen");
        assertEquals("downloads", props.getString("initialRoute"));
        assertEquals("MyTvScreen", props.getString("screen"));
    }

    @Test
    public void aScreenOpenedByNameRunsThatComponent() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("AppRegistry.runApplication".equals(module + "." + method)) {
                runApplication.add((ReadableArray) arguments);
            }
        });
        // Called only for the app's start-up; the launcher's next intent is not used here.
        AppStart.nextStarted(AppStart.startLauncher());

        Activity screen = Robolectric.buildActivity(RNActivity.class,
                RNActivity.createIntent(RuntimeEnvironment.getApplication(), "SearchResultsScreen")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("SearchResultsScreen", runApplication(screen, "SearchResultsScreen").getString("screen"));
    }

    /** The initial properties of the component that JS was asked to run under the given name. */
    private ReadableMap runApplication(Activity activity, String component) {
        // A recorded call looks like ["SearchResultsScreen", {initialProps: {...}}]: element 0 is
        // the component name and element 1 holds the properties. The first call with a matching
        // name wins.
        for (ReadableArray call : runApplication) {
            if (component.equals(call.getString(0))) {
                return call.getMap(1).getMap("initialProps");
            }
        }
        // When nothing matches, the test fails and lists every recorded call, so the message shows
        // what did run.
        throw new AssertionError(activity.getClass().getSimpleName() + " ran no " + component + ": " + runApplication);
    }
}
