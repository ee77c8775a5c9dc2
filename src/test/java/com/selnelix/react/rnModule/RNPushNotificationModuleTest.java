package com.selnelix.react.rnModule;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.cast.PlayServicesDevice;
import com.selnelix.feature.Feature;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * JS tells the started app that the user switched push notifications on: the app's notification
 * handler takes it, and with push switched off in this build no registration starts, even with the
 * push feature on and Play services present.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class RNPushNotificationModuleTest {

    @After
    public void tearDown() throws Exception {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        PlayServicesDevice.reset();
    }

    @Test
    public void switchingPushOnStartsNoRegistrationInThisBuild() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = NowTVApp.getInstance();
        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE).edit()
                .putString("featureToggles", "{\"pushNotification\":true}").commit();
        Feature.clearCache();
        while (shadowOf(app).getNextStartedService() != null) {
            continue;
        }
        RNPushNotificationModule push = app.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(RNPushNotificationModule.class);

        push.pushNotificationUpdated(true);

        assertNull(shadowOf(app).getNextStartedService());
    }
}
