/*
 * Checks TokenRefreshHandler against a stub manager that records every agreement value it is asked
 * to send and answers with serverAccepts. One intent, asking to bypass the token and carrying
 * PUSH_AGREED false, is refreshed three times. The stored agreement changes only after the server
 * accepts, the stored token is kept, and over the three refreshes the server is asked twice.
 */
package com.selnelix.notifications.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnelix.notifications.PushNotificationManager;
import com.selnelix.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenRefreshHandlerTest {

    /**
     * Each pushAgreed value passed to sendRegistrationToServer, in call order.
     */
    private final List<Boolean> sent = new ArrayList<>();
    /**
     * The stub's answer to each send, set before each refresh.
     */
    private boolean serverAccepts;

    /**
     * The stub leaves every other method empty, so only sending the registration can be observed.
     */
    private final PushNotificationManager manager = new PushNotificationManager() {
        @Override
        public void registerPush() {
        }

        @Override
        public void syncRegistration() {
        }

        @Override
        public void startRegistration(boolean bypassToken, boolean pushAgreed) {
        }

        @Override
        public boolean sendRegistrationToServer(boolean pushAgreed) {
            sent.add(pushAgreed);
            return serverAccepts;
        }

        @Override
        public void handleMessage(Bundle data) {
        }
    };

    @Test
    public void bypassKeepsTheTokenAndTheAgreementIsStoredOnlyWhenTheServerTakesIt() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("push", Context.MODE_PRIVATE), "primary", "push_agreed");
        preferences.setFcmToken("token-1");
        Intent intent = new Intent().putExtra("BYPASS_TOKEN", true).putExtra("PUSH_AGREED", false);

        serverAccepts = false;
        new TokenRefreshHandler(preferences, manager, true).refreshToken(intent);
        // The agreement still reads true after a refused send, so the intent's false was not
        // stored.
        assertTrue(preferences.isPushAgreed());

        serverAccepts = true;
        new TokenRefreshHandler(preferences, manager, true).refreshToken(intent);
        assertFalse(preferences.isPushAgreed());
        // With the bypass set, the token stored before the refreshes is left as it was.
        assertEquals("token-1", preferences.getFcmToken());

        new TokenRefreshHandler(preferences, manager, false).refreshToken(intent);
        assertEquals(2, sent.size());
        // The second recorded send carried the intent's false agreement.
        assertFalse(sent.get(1));
    }
}
