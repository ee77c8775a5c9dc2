/*
 * Registers the device for push with the Neolane client and turns incoming push data into
 * notifications. startRegistration launches the registration service. sendRegistrationToServer
 * sends the stored FCM token, the resolved account id and extra params to Neolane, then saves what
 * it sent as JSON in the session store. syncRegistration compares that saved record with current
 * values and registers again when any of them differs. handleMessage reports a message to Neolane
 * and posts a notification whose tap intent opens a web URL or the startup screen. Most entry
 * points pass through isPushAvailable, which needs isEnabled, the feature toggle and the static
 * pushEnabled flag to all be true.
 */
package com.selnelix.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.neolane.android.v1.NeolaneException;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.feature.Feature;
import com.selnelix.feature.FeatureToggle;
import com.selnelix.util.PlayServicesChecker;
import com.selnelix.util.UserSessionStore;
import com.sky.vault.VaultInitException;

import timber.log.Timber;

import de.sky.online.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushNotificationHandler implements PushNotificationManager {

    /**
     * This flag is static, so setting it to false blocks every instance's isPushAvailable checks.
     */
    public static boolean pushEnabled = true;
    FeatureToggle featureToggle = Feature.FEATURE_PUSH_NOTIFICATION;
    private final NotificationFactory notificationFactory;
    private final AccountInfo idProvider;
    private final UserSessionStore prefs;
    private String appVersion;
    private final Context context;

    PushNotificationHandler(NotificationFactory notificationFactory, UserSessionStore prefs, AccountInfo idProvider, String appVersion, Context context) {
        this.notificationFactory = notificationFactory;
        this.idProvider = idProvider;
        this.prefs = prefs;
        this.appVersion = appVersion;
        this.context = context;
    }

    public PushNotificationHandler(UserSessionStore prefs, AccountInfo idProvider, String appVersion, Context context) {
        // Keeping the application context means a handler created from an activity does not hold
        // that activity.
        this(new NotificationFactory(), prefs, idProvider, appVersion, context.getApplicationContext());
    }

    public void clearRegistration() {
        if (isEnabled()) {
            // Only the Neolane client settings are blanked. The registration record saved in the
            // session store is left as it is.
            notificationFactory.getNeolaneClient().setIntegrationKey("");
            notificationFactory.getNeolaneClient().setMarketingHost("");
            notificationFactory.getNeolaneClient().setTrackingHost("");
        }
    }

    public void ensureRegistered(boolean bypassToken) {
        if (isPushAvailable()) {
            // Registration starts only when there is no FCM token. Otherwise nothing is done.
            if (prefs.getFcmToken() == null) {
                Timber.d("Don't have a FCM token, trying to register now");
                startRegistration(false, bypassToken);
            } else {
                Timber.d("Already has a FCM token no need to register again.");
            }
        }
    }

    @Override
    public void registerPush() {
        if (isEnabled()) {
            startRegistration(false, prefs.isPushAgreed());
        }
    }

    @Override
    public void syncRegistration() {
        if (isEnabled()) {
            String storedRegistration = prefs.getNotificationRegistration();
            // With no saved record, registration starts straight away.
            if (!TextUtils.isEmpty(storedRegistration)) {
                DeviceRegistration prevRegistration = new Gson().fromJson(storedRegistration, DeviceRegistration.class);
                if (isRegistrationStale(prevRegistration)) {
                    registerPush();
                }
            } else {
                registerPush();
            }
        }
    }

    /**
     * Any difference in account id, FCM token, app version or push agreement counts as stale. A
     * logout makes the account id "0", which also counts.
     */
    private boolean isRegistrationStale(DeviceRegistration currentRegistration) {
        // The account id is resolved the same way as when sending, so a signed-out user compares
        // as "0", which matches what was stored.
        String accountId = resolveToken(idProvider.getAnalyticsTrackingId());
        String fcmToken = prefs.getFcmToken();
        String appVersion = getAppVersion();
        boolean pushAgreed = prefs.isPushAgreed();
        return !currentRegistration.b.equals(accountId)
                || !currentRegistration.a.equals(fcmToken)
                || !currentRegistration.c.equals(appVersion)
                || currentRegistration.d != pushAgreed;
    }

    @Override
    public void startRegistration(boolean bypassToken, boolean pushAgreed) {
        Timber.d("Try to Register Push Notification if play services is available");
        if (isPushAvailable()) {
            // When Play Services are missing, the checker shows its error and the service is not
            // started.
            if (PlayServicesChecker.isAvailable(context)) {
                startRegistrationService(bypassToken, pushAgreed);
            } else {
                PlayServicesChecker.checkAndShowError(context);
            }
        }
    }

    void startRegistrationService(boolean bypassToken, boolean pushAgreed) {
        context.startService(notificationFactory.getRegistrationIntent(context, bypassToken, pushAgreed));

        Timber.d("Start registration service");
    }

    @Override
    public boolean sendRegistrationToServer(boolean bypassToken) {
        if (isPushAvailable()) {
            try {
                String fcmToken = prefs.getFcmToken();
                if (fcmToken != null) {
                    String id = resolveToken(idProvider.getAnalyticsTrackingId());
                    // The boolean argument is sent as the "pushAgreed" param, as "1" or "0", and
                    // is also saved below as the stored agreement flag.
                    Map<String, Object> extraParams = createRegistrationParams(bypassToken);
                    id = !TextUtils.isEmpty(id) ? id : "0";
                    notificationFactory.getNeolaneClient().registerDevice(fcmToken, id, extraParams, context);

                    Timber.d("Send device registration to the server up %s", id);
                    // The record is written only after registerDevice returns without an
                    // exception. This is the record syncRegistration later checks for staleness.
                    storeRegistration(fcmToken, id, getAppVersion(), bypassToken);
                } else {
                    // Without a token, this starts registration instead and still reports success.
                    ensureRegistered(bypassToken);
                    Timber.d("FCM token is empty need to setVideoMetaData push notification");
                }
            } catch (NeolaneException | IOException | VaultInitException exception) {
                Timber.e(exception, "error in sendRegistrationToServer");
                // False is returned only for these exceptions. When push is unavailable, nothing
                // is sent and the result is true.
                return false;
            }
        }
        return true;
    }

    private String resolveToken(String anId) {
        // A signed-out user gives "0" whatever the id is. A signed-in user with a null or empty id
        // also gives "0". Otherwise the id is returned as it is.
        return !idProvider.isSignedIn() || TextUtils.isEmpty(anId) ? "0" : anId;
    }

    private void storeRegistration(String fcmToken, String accountId, String appVersion, boolean pushAgreed) {
        DeviceRegistration deviceRegistration = new DeviceRegistration(fcmToken, accountId, appVersion, pushAgreed);
        String json = new Gson().toJson(deviceRegistration);
        prefs.setNotificationRegistration(json);
    }

    Map<String, Object> createRegistrationParams(boolean pushAgreed) {
        String appVersionName = getAppVersion();
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("appVersion", appVersionName);
        extraParams.put("pushAgreed", pushAgreed ? "1" : "0");
        Timber.d("Send device registration \u2020o the server push agreed %s", pushAgreed);
        return extraParams;
    }

    String getAppVersion() {
        return appVersion;
    }

    @Override
    public void handleMessage(Bundle data) {
        // Messages are ignored unless push is available and the user has agreed to push. A null bundle is
        // ignored too.
        if (isPushAvailable() && prefs.isPushAgreed()) {
            if (data != null) {
                // A missing "url" key leaves webLink null, which isValidUrl rejects.
                String link = data.getString("deepLink");
                String message = data.getString("_msg");
                String webLink = data.getString("url", null);
                String messageID = data.getString("_mId");
                String deviceID = data.getString("_dId");
                trackMessage(messageID, deviceID);
                showNotification(message, createIntent(link, webLink, deviceID, messageID));
            }
        }
    }

    Intent createIntent(String deepLink, String url, String deviceID, String messageID) {
        Intent intent;
        // A valid url gives an empty intent with that URL as data and the view action, and no
        // flags or extras. Otherwise the intent targets StartupActivity, carries the deep link as
        // data if one is given, clears the activities above it and adds the device and message
        // ids.
        boolean validUrl = isValidUrl(url);

        intent = notificationFactory.getStartIntent(context, !validUrl);
        if (validUrl) {
            intent.setData(Uri.parse(url));
        } else if (!TextUtils.isEmpty(deepLink)) {
            intent.setData(Uri.parse(deepLink));
        }

        intent.setAction(Intent.ACTION_VIEW);
        if (!validUrl) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("_dId", deviceID);
            intent.putExtra("_mId", messageID);
        }
        return intent;
    }

    public boolean isValidUrl(String url) {
        // String.matches must match the whole string. The part after the scheme may hold only word
        // characters, dots, slashes, =, ?, &, spaces, brackets, % and hyphens. A URL with a port
        // colon or a # fragment therefore fails, and the tap falls back to the startup screen.
        return !TextUtils.isEmpty(url) && url.matches("(http|https)://[\\w./=?& ( ) \\[ \\] %-]+");
    }

    private boolean isPushAvailable() {
        return isEnabled() && featureToggle.isEnabled(context) && pushEnabled;
    }

    boolean isEnabled() {
        // As written this always returns false. That makes isPushAvailable false, so the public
        // entry points do nothing unless a subclass overrides this method.
        return false;
    }

    public boolean trackMessage(String messageId, String deviceId) {
        try {
            // isDigitsOnly accepts an empty string, and then Integer.valueOf throws
            // NumberFormatException. So does a digit string beyond the int range. Both cases are
            // caught and return false.
            if (messageId != null && TextUtils.isDigitsOnly(messageId)) {
                notificationFactory.getNeolaneClient().notifyReceive(Integer.valueOf(messageId), deviceId);
                Timber.d("Notification received");
                return true;
            }
        } catch (NeolaneException exception) {
            Timber.e(exception, "Neolane exception");
        } catch (IOException exception) {
            Timber.e(exception, "Neolane IOException");
        } catch (NumberFormatException exception) {
            Timber.e(exception, "Neolane messageId is not a number");
        }
        return false;
    }

    void showNotification(String message, Intent intent) {
        if (featureToggle.isEnabled(context)) {
            // A single fixed request code is used with a one-shot pending intent, so the tap
            // action can fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 113, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = notificationFactory.getNotificationManager(context, getPushNotificationId(context));
            if (canNotify(notificationManager)) {
                // The notification id is always 0, so each new message replaces the one shown
                // before.
                notificationManager.notify(0, notificationFactory.buildNotification(context, message, pendingIntent, soundUri, getPushNotificationId(context)));
                Timber.d("Display notification");
            } else {
                Timber.d("Notifications disabled");
            }
        }
    }

    private boolean canNotify(NotificationManager manager) {
        // areNotificationsEnabled exists only from API 24, so older devices are treated as
        // allowed.
        return Build.VERSION.SDK_INT < 24 || manager.areNotificationsEnabled();
    }

    private String getPushNotificationId(Context context) {
        return context.getResources().getString(R.string.push_notification_id);
    }
}
