/*
 * Runs an FCM token refresh on the IntentService worker thread. It reads the session store, the
 * notification manager and the push feature flag from the application and passes them to a
 * TokenRefreshHandler along with the incoming intent. An exception thrown by the refresh is logged
 * here instead of being passed on.
 */
package com.selnelix.notifications.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.selnelix.NowTVApp;
import com.selnelix.feature.Feature;
import com.selnelix.notifications.PushNotificationManager;
import com.selnelix.util.UserSessionStore;

import timber.log.Timber;
public class FcmRegistrationIntentService extends IntentService {
    private static final String serviceName = FcmRegistrationIntentService.class.getSimpleName();

    public FcmRegistrationIntentService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The cast expects the application object to be a NowTVApp.
        UserSessionStore userSessionStore = ((NowTVApp) getApplication()).getAppStateManager();
        PushNotificationManager pushNotificationManager = ((NowTVApp) getApplication()).getNotificationManager();
        // When this flag is false, refreshToken does nothing, so no token is fetched or sent.
        boolean pushEnabled = Feature.FEATURE_PUSH_NOTIFICATION.isEnabled(getApplicationContext());

        TokenRefreshHandler refreshHandler = new TokenRefreshHandler(userSessionStore, pushNotificationManager, pushEnabled);
        try {
            refreshHandler.refreshToken(intent);
        } catch (Exception e) {
            Timber.e(e, "Failed to complete FCM token refresh");
        }
    }

}
