package com.selnelix.notifications.fcm;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selnelix.notifications.PushNotificationManager;
import com.selnelix.util.UserSessionStore;

import timber.log.Timber;
/**
 * Refreshes the stored FCM token and push agreement for one intent. Nothing at all happens when
 * pushEnabled is false.
 */
public class TokenRefreshHandler {
    boolean pushEnabled;
    private UserSessionStore userPreferences;
    private PushNotificationManager pushNotificationManager;
    public TokenRefreshHandler(UserSessionStore preferences, PushNotificationManager notifications, boolean pushEnabled) {
        this.userPreferences = preferences;
        this.pushNotificationManager = notifications;
        this.pushEnabled = pushEnabled;
    }

    protected void refreshToken(Intent intent) {
        if(pushEnabled) {
            // A missing BYPASS_TOKEN means false. A missing PUSH_AGREED falls back to the stored
            // push agreement.
            boolean forceSendToken = intent.getBooleanExtra("BYPASS_TOKEN", false);
            boolean pushAgreed = intent.getBooleanExtra("PUSH_AGREED", userPreferences.isPushAgreed());
            String fcmToken = userPreferences.getFcmToken();

            // The fetch is skipped only when BYPASS_TOKEN is set and a non-empty FCM token
            // exists. A null or empty FCM token always forces it.
            if(!forceSendToken || TextUtils.isEmpty(fcmToken)) {
                String token = FirebaseInstanceId.getInstance().getToken();
                Timber.d("FCM Registration Token: %s", token);
                userPreferences.setFcmToken(token);
            }
            // The local preference is written only when sendRegistrationToServer reports true.
            if(pushNotificationManager.sendRegistrationToServer(pushAgreed)) {
                userPreferences.setNotificationsEnabled(pushAgreed); 
            }
            Timber.d("FCM Token refresh completed successfully");
        }
    }
}
