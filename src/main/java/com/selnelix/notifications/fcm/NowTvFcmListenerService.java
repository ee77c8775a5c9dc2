/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the app's
 * PushNotificationManager. A data payload is copied into a Bundle of strings and then handled. A
 * new token is stored in the session store and then re-registered using the stored push agreement.
 * Both paths skip the manager call when NowTVApp returns no manager.
 */
package com.selnelix.notifications.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selnelix.NowTVApp;
import com.selnelix.notifications.PushNotificationManager;
import com.selnelix.util.UserSessionStore;

import java.util.Map;

public class NowTvFcmListenerService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushNotificationManager notificationManager = NowTVApp.getInstance().getNotificationManager();
        // When no manager exists, the message is dropped.
        if(notificationManager != null) {
            final Bundle bundle = new Bundle();
            Map<String, String> data = message.getData();
            // Only the data map is copied; the notification part of the RemoteMessage is not
            // passed on. For example, data {"id":"7"} gives a bundle string "id" holding "7".
            for (Map.Entry<String,String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(),entry.getValue());
            }
            notificationManager.handleMessage(bundle);
        }
    }

    @Override
    public void onNewToken(String token) {
        UserSessionStore userSessionStore = ((NowTVApp) getApplication()).getAppStateManager();
        // The token is stored before the null check, so it is kept even when it cannot be sent
        // yet.
        userSessionStore.setFcmToken(token);
        PushNotificationManager notificationManager = NowTVApp.getInstance().getNotificationManager();
        if(notificationManager != null) {
            // The stored push agreement is re-sent. Unlike in TokenRefreshHandler, the boolean
            // result is ignored.
            notificationManager.sendRegistrationToServer(userSessionStore.isPushAgreed());
        }
    }
}
