package com.selnelix.notifications.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.feature.Feature;
import com.selnelix.notifications.PushNotificationHandler;
import com.selnelix.util.UserSessionStore;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The push services of the started app (the manifest's Firebase listener and registration
 * service) work on the app's session store and the notification handler that NotificationInitTask
 * made: a new token is stored; a registration with push on takes Firebase's token (none without
 * Google's services) and keeps the user's answer; with push off in this build, a message shows
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class FcmServicesTest {

    @After
    public void tearDown() {
        Feature.clearCache();
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void aNewTokenAndARegistrationReachTheAppsSessionStore() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = NowTVApp.getInstance();
        assertTrue(app.getNotificationManager() instanceof PushNotificationHandler);
        UserSessionStore store = app.getAppStateManager();

        NowTvFcmListenerService listener = Robolectric.buildService(NowTvFcmListenerService.class).get();
        listener.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", store.getFcmToken());

        listener.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("_msg", "New series")
                .addData("deepLink", "nowtv://details/series/7").build());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE).edit()
                .putString("featureToggles", "{\"pushNotification\":true}").commit();
        Feature.clearCache();
        assertTrue(store.isPushAgreed());
        Robolectric.buildService(FcmRegistrationIntentService.class).get()
                .onHandleIntent(new Intent().putExtra("PUSH_AGREED", false));
        assertEquals("", store.getFcmToken());
        assertFalse(store.isPushAgreed());
    }
}
