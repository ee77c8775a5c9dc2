/*
 * Static helpers that pass identifiers to the Adobe Mobile SDK. The device advertising ID is
 * fetched inside a task handed to the SDK's Config. The chash value is synced under one analytics
 * key as an authenticated identifier, and clearing sends an empty value under that key with a
 * logged-out state.
 */
package com.selnelix.analytics;

import android.content.Context;

import com.adobe.mobile.Config;
import com.adobe.mobile.Visitor;
import com.adobe.mobile.VisitorID;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.selnelix.domain.analytics.AnalyticsKey;

import java.util.HashMap;
import java.util.Map;

public class VisitorIdentifierSync {

    public static void submitAdvertisingId(Context context) {
        Config.submitAdvertisingIdentifierTask(()->fetchAdvertisingId(context));
    }

    /**
     * Returns null when the lookup yields no info or throws. The exception is logged and not
     * rethrown, so the task always returns a value.
     */
    private static String fetchAdvertisingId(Context context) {
        final Context applicationContext = context.getApplicationContext();
        String advertisingId = null;
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);
            if (idInfo != null) {
                advertisingId = idInfo.getId();
            }
        } catch (Exception e) {
            timber.log.Timber.e(e.getLocalizedMessage());
        }
        return advertisingId;
    }

    public static void syncVisitorId(String chash) {
        Map<String, String> userIdentifiers = new HashMap<>();
        userIdentifiers.put(AnalyticsKey.KEY_CHASH.getKey(), chash);
        Visitor.syncIdentifiers(userIdentifiers,
                VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED);
    }

    public static void clearVisitorId() {
        Map<String, String> userIdentifiers = new HashMap<>();
        // Sends an empty value under the same key, paired with a logged-out state, rather than
        // leaving the key out.
        userIdentifiers.put(AnalyticsKey.KEY_CHASH.getKey(), "");
        Visitor.syncIdentifiers(userIdentifiers, VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_LOGGED_OUT);
    }
}
