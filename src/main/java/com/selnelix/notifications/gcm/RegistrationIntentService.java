/*
 * Runs on the IntentService worker thread. When the push feature toggle is on, it makes sure a GCM
 * push token is stored in UserPreferences, and it records the user's push consent when
 * PushRegistrationPolicy says registration is required. The intent extras BYPASS_TOKEN and
 * PUSH_AGREED steer each run. Any exception is logged and swallowed, so callers get no error
 * signal.
 */
package com.selnelix.notifications.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import tools.logging.Log2;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.selnelix.NowTVApp;
import com.selnelix.features.FeatureToggle;
import com.selnelix.notifications.PushRegistrationPolicy;
import com.selnelix.util.UserPreferences;

/**
 * Intent service used to register the app with GCM.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";

    /**
     * The TAG also serves as the worker thread name that IntentService requires.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UserPreferences userPreferences = ((NowTVApp) getApplication()).getUserPreferences();
        PushRegistrationPolicy pushRegistrationPolicy =
                ((NowTVApp) getApplication()).getPushRegistrationPolicy();
        try {
            Log2.debug("GCM Registration onHandleIntent");

            if (FeatureToggle.FEATURE_PUSH_NOTIFICATION.isEnabled(getApplicationContext())){

                // Without BYPASS_TOKEN a new token is always requested. When PUSH_AGREED is
                // absent, the consent already stored is used.
                boolean bypassToken = intent.getBooleanExtra("BYPASS_TOKEN", false);
                boolean pushAgreed = intent.getBooleanExtra("PUSH_AGREED",
                        userPreferences.isPushAgreed());
                String pushToken = userPreferences.getPushToken();

                // Check if we have a token
                if (!bypassToken || TextUtils.isEmpty(pushToken)) {
                    InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                    pushToken = instanceID.getToken("", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    Log2.debug("GCM Registration Token: %s", pushToken);
                    userPreferences.setPushToken(pushToken);
                }

                // Consent is saved only when the policy reports that registration is required;
                // otherwise the stored value stays unchanged, even if PUSH_AGREED differs from it.
                if (pushRegistrationPolicy.isRegistrationRequired(pushAgreed)) {
                    userPreferences.setPushAgreed(pushAgreed);
                }
                Log2.debug("GCM Token refresh completed successfully");

            }
        } catch (Exception e) {
            Log2.error(e, "Failed to complete GCM token refresh");
        }
    }
}
