/*
 * Starts the full app with a scripted JS side and turns the React home page toggle on through the
 * preferences module. It then builds the main screen and selects the home menu item on the
 * native-modules thread. The JS side only records the component names passed to
 * AppRegistry.runApplication. The test polls until Homepage appears, then checks that the home
 * container holds the React collection group.
 */
package com.selnelix.rnCollectionGroup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.feature.Feature;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * With JS's feature toggle for the React home page on, the main screen's home tab is the React
 * collection group, which asks JS to run the home page component.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class RnCollectionGroupFragmentTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        Feature.clearCache();
    }

    @Test
    public void theHomeTabRunsTheReactHomePageWhenJsTurnsItOn() throws Exception {
        // The JS-side callback writes this list and the polling loop reads it, so it is a
        // concurrent list.
        List<String> components = new CopyOnWriteArrayList<>();
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("AppRegistry.runApplication".equals(module + "." + method)) {
                // Argument 0 of runApplication is the component name.
                components.add(((ReadableArray) arguments).getString(0));
            }
        });
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        CatalystInstance js = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getCatalystInstance();
        // The toggle is stored under the featureToggles key before MainActivity is built.
        js.getNativeModule(RNPreferencesModule.class)
                .setString("{\"rnHomepage\":{\"rnHomepagePhone\":true}}", "featureToggles");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        RNMenuCommunicatorModule menu = js.getNativeModule(RNMenuCommunicatorModule.class);
        // The menu call is made on the native-modules queue. Its checked exceptions are wrapped in
        // an AssertionError, because the lambda cannot throw them.
        js.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> {
            try {
                menu.onMenuItemSelected(JavaOnlyMap.of("alias", "home", "themeColor", "#336699",
                        "submenu", JavaOnlyMap.of("endpoint", "/home", "title", "Home", "alias", "home")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Runs up to 50 rounds, each moving main-looper time by 100 ms and sleeping 50 ms of real
        // time so other threads can run. The loop stops early once Homepage is recorded.
        for (int i = 0; i < 50 && !components.contains("Homepage"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.homepage_container)
                instanceof RnCollectionGroupFragment);
        // The recorded names serve as the failure message, showing what JS was asked to run
        // instead.
        assertTrue(components.toString(), components.contains("Homepage"));
    }
}
