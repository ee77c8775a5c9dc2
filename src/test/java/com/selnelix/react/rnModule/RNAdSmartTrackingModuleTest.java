/*
 * Starts the app with a scripted JS side that keeps the first argument of each
 * trackAdSmartFailover call as a map. It then fetches the tracking module from the running React
 * instance by its JS name and checks that a failover event built from a map arrives with exactly
 * its values.
 */
package com.selnelix.react.rnModule;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.player.adsmart.AdSmartLogEvent;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The started app's React host holds the AdSmart tracking module, which sends a failover event to JS as a map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RNAdSmartTrackingModuleTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        // Leaves no JS side or Koin context behind for the next test's app start.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aFailoverEventReachesJsAsItsValues() throws Exception {
        // Concurrent because the scripted JS callback may add from another thread than the one
        // that asserts.
        List<Object> sent = new CopyOnWriteArrayList<>();
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ((module + "." + method).equals("JSAdSmartTrackingModule.trackAdSmartFailover")) {
                // Only this module-and-method pair is kept. The first argument is turned into a
                // HashMap so it compares equal to Map.of.
                sent.add(((ReadableArray) arguments).getMap(0).toHashMap());
            }
        });
        AppStart.nextStarted(AppStart.startLauncher());
        // JS reaches it by its name, as the module gives it.
        RNAdSmartTrackingModule tracking = (RNAdSmartTrackingModule) NowTVApp.getInstance().getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance().getNativeModule("RNAdSmartTracking");

        // The event's map is the whole payload: {reason=timeout} should arrive as that single
        // entry.
        tracking.trackAdSmartFailover(new AdSmartLogEvent(Map.of("reason", "timeout")));

        // Exactly one call, so the event is sent once.
        assertEquals(List.of(Map.of("reason", "timeout")), sent);
    }
}
