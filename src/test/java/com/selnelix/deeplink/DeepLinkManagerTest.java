package com.selnelix.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.startup.StartupActivity;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A link that opens the app: the launcher asks JS what the link names and opens the screen for its
 * type, here the main screen on the linked section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DeepLinkManagerTest {

    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aLinkToALiveSectionOpensTheMainScreenOnThatSection() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            if ("JSDispatcherModule.handleDeepLink".equals(module + "." + method)
                    && "nowtv://watch/live/sports".equals(((ReadableArray) arguments).getString(1))) {
                int handlerId = ((ReadableArray) arguments).getInt(0);
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(handlerId, JavaOnlyMap.of("result",
                                JavaOnlyMap.of("type", "live", "sectionNavigation", "sports"))));
            }
        });
        // as a tapped push notification opens the app (PushNotificationHandler.createIntent)
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nowtv://watch/live/sports"))
                .setClass(RuntimeEnvironment.getApplication(), StartupActivity.class);
        Activity launcher = AppStart.startLauncher(link);

        Intent next = AppStart.nextStarted(launcher);

        assertNotNull("the link opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DEEP_LINK", next.getAction());
        assertEquals("sports", next.getStringExtra("SECTION_NAVIGATION"));
        assertEquals("live", next.getStringExtra("ASSET_TYPE"));
    }
}
