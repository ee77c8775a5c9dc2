/*
 * Exposes credential storage to React Native JavaScript as promise-based methods, each delegating
 * to an AccountInfo and resolving or rejecting with the outcome. Signing in and signing out start
 * side effects after the promise is settled: resetting playback and notification preferences,
 * re-registering push notifications, refreshing downloads, releasing the player and ending a cast
 * session. Calls that read the OAuth or OTT token, and migrate, wait for the app to report ready
 * through runWhenReady before touching storage. Identifiers such as persona, profile alias,
 * tracking and parental settings are stored through the same AccountInfo and read back with empty
 * values mapped to null.
 */
package com.sky.skyid.react;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.selnelix.NowTVApp;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.cast.CastManager;
import com.selnelix.feature.Feature;
import com.selnelix.feature.FeatureToggle;
import com.selnelix.player.contract.PlayerProvider;
import com.selnelix.player.sps.SpsApi;
import com.selnelix.react.AppReadyCallback;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.util.ReadableMapConverter;

public class RNUserCredentialStorageModule extends ReactContextBaseJavaModule {

    /**
     * Same map key for writing in updateParentalControlSettings and reading in
     * getParentalControlSettings.
     */
    public static final String KEY_HASHED_PIN = "hashedPIN";
    private static final String KEY_RATING = "rating";
    private final AccountInfo accountManager;
    private final NowTVApp nowTVApp;
    private final SpsApi spsService;
    private CastManager chromecastWrapper;
    /**
     * Gates resetUserChoices: the reduced-quality preference is only reset when this toggle is
     * enabled for the app context.
     */
    private FeatureToggle featureReducedQualityStreaming = Feature.FEATURE_REDUCED_QUALITY_STREAMING;

    public RNUserCredentialStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.nowTVApp = NowTVApp.getInstance();
        this.spsService = nowTVApp.getAppComponent().getSpsManager();
        this.accountManager = nowTVApp.getIdProvider().getAccountManager();
    }

    /**
     * Injects the account manager and app instance, but the SPS service still comes from the given
     * app's component, so appInstance must not be null.
     */
    RNUserCredentialStorageModule(ReactApplicationContext context, AccountInfo accountManager, NowTVApp appInstance) {
        super(context);
        this.accountManager = accountManager;
        this.nowTVApp = appInstance;
        this.spsService = nowTVApp.getAppComponent().getSpsManager();
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNUserCredentialStorageModule.class);
    }

    @ReactMethod
    public void addOAuthToken(String userId, String oAuthToken, Promise promise) {
        boolean success = accountManager.saveOAuthToken(oAuthToken);
        if (success) {
            promise.resolve("Account created");
            resetUserChoices();
            // Passing false means push registration happens only when the user is signed in and a
            // tracking id already exists.
            registerForPushNotificationAfterChangesToAccount(false);
            listenToDownloadUpdatesIfApplicable();
        } else {
            promise.resolve("An account already exists, sign out first");
        }
    }

    private void listenToDownloadUpdatesIfApplicable() {
        nowTVApp.refreshDownloads();
    }

    private boolean isTrackingIdAvailable() {
        return accountManager.isSignedIn() && accountManager.getAnalyticsTrackingId() != null;
    }

    private void registerForPushNotificationAfterChangesToAccount(boolean isAccountRemoval ) {
        if (isTrackingIdAvailable() || isAccountRemoval) {
            nowTVApp.getNotificationManager().registerPush();
        }
    }

    @ReactMethod
    public void removeOAuthToken(Promise promise) {
        // On success the promise resolves first, then the player is released, any cast session
        // ends, and preferences are reset before push is registered again unconditionally.
        boolean success = accountManager.removeOAuthToken();
        if (success) {
            promise.resolve("Account removed");
            PlayerProvider.INSTANCE.getPlayer().release(nowTVApp);
            disconnectChromecast();
            resetUserChoices();
            resetPlaybackWifiOnlyPreference();
            resetPushNotificationChoice();
            registerForPushNotificationAfterChangesToAccount(true);
        } else {
            promise.reject(new Throwable("Account not found"));
        }
    }

    @ReactMethod
    public void getOAuthToken(Promise promise) {
        nowTVApp.runWhenReady(new AppReadyCallback() {
            @Override
            public void onAppReady() {
                setOauthToken(promise);
            }
        });
    }

    private void setOauthToken(Promise promise) {
        // An empty string is resolved as is here, unlike the OTT and persona reads, which map
        // empty to null.
        String oAuthToken = accountManager.getOAuthToken();
        if (oAuthToken != null) {
            promise.resolve(oAuthToken);
        } else {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void addAnalyticsTrackingId(String id, Promise promise) {
        // On success, push registration is retried because a tracking id is now present, and the
        // id is then passed to the visitor sync.
        boolean success = accountManager.saveAnalyticsTrackingId(id);
        if (success) {
            promise.resolve(id);
            registerForPushNotificationAfterChangesToAccount(false);
            com.selnelix.analytics.VisitorIdentifierSync.syncVisitorId(id);
        } else {
            promise.reject(new Throwable("Cannot insert tracking id"));
        }
    }

    @ReactMethod
    public void getAnalyticsTrackingId(final Promise promise) {
        String analyticsId = accountManager.getAnalyticsTrackingId();
        if (analyticsId == null || analyticsId.isEmpty()) {
            promise.resolve(null);
        } else {
            promise.resolve(analyticsId);
        }
    }

    @ReactMethod
    public void removeAnalyticsTrackingId(Promise promise) {
        // Failure resolves false instead of rejecting, and the visitor id is cleared only on
        // success.
        boolean success = accountManager.removeAnalyticsTrackingId();
        if (success) {
            promise.resolve(true);
            com.selnelix.analytics.VisitorIdentifierSync.clearVisitorId();
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void addConvivaProfileId(final String accId, final Promise promise) {
        accountManager.saveConvivaProfileId(accId);
        promise.resolve(accId);
    }

    @ReactMethod
    public void removeConvivaProfileId(final Promise promise) {
        accountManager.removeConvivaProfileId();
        promise.resolve(true);
    }

    @ReactMethod
    public void addVelnoDexId(final String accId, final Promise promise) {
        accountManager.saveVelnoDexId(accId);
        promise.resolve(accId);
    }

    @ReactMethod
    public void removeVelnoDexId(final Promise promise) {
        accountManager.removeVelnoDexId();
        promise.resolve(true);
    }

    @ReactMethod
    public void addOttToken(final String ottToken, final Promise promise) {
        // Failure rejects the promise, whereas removeOttToken reports failure by resolving false.
        boolean success = accountManager.saveOttToken(ottToken);
        if (success) {
            promise.resolve(ottToken);
        } else {
            promise.reject(new Throwable("Cannot insert Ott token"));
        }
    }

    @ReactMethod
    public void getOttToken(final Promise promise) {
        nowTVApp.runWhenReady(new AppReadyCallback() {
            @Override
            public void onAppReady() {
                setOttTokenToPromise(promise);
            }
        });
    }

    private void setOttTokenToPromise(final Promise promise) {
        String ottToken = accountManager.getOttToken();
        if (ottToken == null || ottToken.isEmpty()) {
            promise.resolve(null);
        } else {
            promise.resolve(ottToken);
        }
    }

    @ReactMethod
    public void removeOttToken(final Promise promise) {
        boolean success = accountManager.removeOttToken();
        if (success) {
            promise.resolve(true);
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void addPersonaId(final String endPoint, final Promise promise) {

        // A null or empty value is ignored but the promise still resolves true, so the caller
        // cannot tell a skipped save from a real one.
        if (endPoint != null && !endPoint.isEmpty()) {
            // The id goes both to the SPS service directly and through the account manager.
            spsService.setPersonaId(endPoint);
            accountManager.savePersonaId(endPoint);
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void removePersonaId(final Promise promise) {
        accountManager.removePersonaId();
        promise.resolve(true);
    }

    @ReactMethod
    public void getPersonaId(final Promise promise) {
        String personaID = accountManager.getPersonaId();
        if (personaID == null || personaID.isEmpty()) {
            promise.resolve(null);
        } else {
            promise.resolve(personaID);
        }
    }

    @ReactMethod
    public void addProfileAlias(final String profileAlias, final Promise promise) {

        if (profileAlias != null && !profileAlias.isEmpty()) {
            accountManager.saveProfileAlias(profileAlias);
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void removeProfileAlias(final Promise promise) {
        accountManager.removeProfileAlias();
        promise.resolve(true);
    }

    @ReactMethod
    public void getProfileAlias(final Promise promise) {
        String profileAlias = accountManager.getProfileAlias();
        if (profileAlias == null || profileAlias.isEmpty()) {
            promise.resolve(null);
        } else {
            promise.resolve(profileAlias);
        }
    }

    @ReactMethod
    public void addUserEntitlement(final ReadableArray entitlements, final Promise promise) {
        // The array is flattened to the string form of a Java list, so ["a","b"] becomes "[a, b]"
        // before it is stored.
        accountManager.saveUserEntitlement(entitlements.toArrayList().toString());
        promise.resolve(true);
    }

    @ReactMethod
    public void removeUserEntitlement(final Promise promise) {
        accountManager.removeUserEntitlement();
        promise.resolve(true);
    }

    @ReactMethod
    public void updateParentalControlSettings(ReadableMap data, Promise promise) {

        // A key is saved only when it is present and typed as a string; for example a numeric
        // rating is skipped without error, and the promise resolves null either way.
        if (ReadableMapConverter.hasTypedKey(data, KEY_HASHED_PIN, ReadableType.String)) {
            String parentalPinData = data.getString(KEY_HASHED_PIN);
            accountManager.saveParentalPin(parentalPinData);
        }

        if (ReadableMapConverter.hasTypedKey(data, KEY_RATING, ReadableType.String)) {
            String ratingData = data.getString(KEY_RATING);
            accountManager.saveRating(ratingData);
        }
        promise.resolve(null);
    }

    @ReactMethod
    public void getParentalControlSettings(final Promise promise) {
        // Missing values are put into the map as null, so both keys are always present in the
        // result.
        WritableMap map = Arguments.createMap();
        map.putString(KEY_HASHED_PIN, accountManager.getParentalPin());
        map.putString(KEY_RATING, accountManager.getRating());
        promise.resolve(map);
    }

    @ReactMethod
    public void getParentalPin(final Promise promise) {
        String parentalPin = accountManager.getParentalPin();
        if (TextUtils.isEmpty(parentalPin)) {
            promise.resolve(null);
        } else {
            promise.resolve(parentalPin);
        }
    }

    @ReactMethod
    public void removeParentalPin(final Promise promise) {
        accountManager.removeParentalPin();
        promise.resolve(true);
    }

    @ReactMethod
    public void isSignedIn(final Promise promise) {
        promise.resolve(accountManager.isSignedIn());
    }

    @ReactMethod
    public void migrate(final Promise promise) {
        // Resolves with the account manager's readiness, but only once the app itself is ready.
        nowTVApp.runWhenReady(new AppReadyCallback() {
            @Override
            public void onAppReady() {
                promise.resolve(accountManager.isReady());
            }
        });
    }

    private boolean validKey(ReadableMap data, String key, ReadableType type) {
        return data.hasKey(key) && data.getType(key) == type;
    }

    private void disconnectChromecast() {
        // With no current activity nothing happens; otherwise ending the cast session is posted to
        // the UI thread.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                chromecastWrapper = CastManager.getInstance(getCurrentActivity());
                if (chromecastWrapper != null) {
                    chromecastWrapper.endSession();
                }
            });
        }
    }

    private void resetPushNotificationChoice() {
        // Turns notifications back on as the default after sign-out.
        NowTVApp.getInstance().getAppStateManager().setNotificationsEnabled(true);
    }

    private void resetPlaybackWifiOnlyPreference() {
        // Clears any restriction on streaming over mobile data.
        NowTVApp.getInstance().getAppStateManager().setMobileDataStreamingRestricted(false);
    }

    private void resetUserChoices() {
        // The preference is reset only while the feature toggle is enabled; otherwise it is left
        // unchanged.
        if (featureReducedQualityStreaming.isEnabled(getReactApplicationContext())) {
            NowTVApp.getInstance().getAppStateManager().setReducedQualityStreaming(false);
        }
    }

}
