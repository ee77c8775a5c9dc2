package com.selnelix.downloads.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.activity.KidsActivity;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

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

/**
 * The offline overlay as the started app shows it: JS's menu chooses the kids home, JS answers the
 * request for its rails with an error, and the kids home puts the overlay over itself, with its
 * try-again button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class OfflineFragmentTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void kidsHomeWhoseRailsFailShowsTheOfflineOverlay() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSDispatcherModule".equals(module) && "getKidsRails".equals(method)) {
                int handlerId = ((ReadableArray) arguments).getInt(0);
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedError(handlerId, JavaOnlyMap.of("message", "offline")));
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                AppStart.nextStarted(AppStart.startLauncher())).setup().get();
        CatalystInstance instance = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        RNMenuCommunicatorModule menu = instance.getNativeModule(RNMenuCommunicatorModule.class);
        instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> menu.onMenuItemSelected(
                JavaOnlyMap.of("alias", "kidshome", "closeDrawer", true,
                        "submenu", JavaOnlyMap.of("alias", "kidshome", "title", "Kids"))));
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the kids page opened nothing", opened);
        KidsActivity kids = Robolectric.buildActivity(KidsActivity.class, opened).setup().get();
        // the screen turns to its main page, and its enter animation ends (Robolectric runs none)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        kids.onEnterAnimationComplete();

        View overlay = null;
        for (int i = 0; i < 100 && (overlay == null || overlay.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            overlay = overlayIn(kids.getSupportFragmentManager().getFragments());
        }
        assertNotNull("no offline overlay on the kids home", overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.offline_alert_try_again_button).getVisibility());
    }

    private static View overlayIn(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            View found = fragment instanceof OfflineFragment ? fragment.getView()
                    : fragment.isAdded() ? overlayIn(fragment.getChildFragmentManager().getFragments()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
