/*
 * Runs the startup handshake between native code and JavaScript and supplies JS with build, device
 * and resource constants. Native code calls initialiseJsServices, which stores a fresh
 * CompletableSubject statically and asks the JS module to initialise. JS answers through
 * initialiseDrm, which stores its promise statically and completes that subject.
 * notifyJsSideThatNativeInitIsComplete later resolves the stored promise once. launchApp either
 * hands off to a registered InitialisationListener or routes the requested navigation through a
 * StartUpNavigator.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.NowTVApp;
import com.selnelix.deeplink.DeepLinkHandlerFactory;
import com.selnelix.deeplink.DeepLinkManager;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.startup.DefaultIntentParser;
import com.selnelix.startup.StartUpNavigator;
import com.selnelix.util.AppRestarter;
import com.selnelix.view.activity.MainActivity;

import de.sky.online.R;

import io.reactivex.subjects.CompletableSubject;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "RNInitialisation")
public class RNInitialisationModule extends RNReactContextBaseJavaModule<RNInitialisationModule.JSInitialisationModule> {

    /**
     * Static, so the subject and the pending promise outlive any single module instance.
     * initialiseJsServices must run before initialiseDrm, which completes this subject and throws
     * NullPointerException while it is still null.
     */
    private static CompletableSubject jsCoreServicesInitialisation;
    private static Promise promiseForNativeInitComplete;
    private InitialisationListener initialisationListener;

    public RNInitialisationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    JSInitialisationModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSInitialisationModule.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNInitialisationModule.class);
    }

    public void setInitialisationListener(final InitialisationListener listener) {
        initialisationListener = listener;
    }

    @ReactMethod
    public synchronized void prepareForReinitialise(Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        // With no current Activity nothing is scheduled and the promise is never settled;
        // otherwise AppRestarter receives the promise on the UI thread.
        if (currentActivity != null) {
            currentActivity.runOnUiThread(() -> AppRestarter.clearCacheAndRestart(currentActivity, promise));
        }
    }

    @ReactMethod
    public synchronized void initialiseDrm(final Promise promiseForNativeInitComplete) {
        onCoreJsServicesInitialised(promiseForNativeInitComplete);
    }

    private void onCoreJsServicesInitialised(final Promise promiseForNativeInitComplete) {
        if (isJsReloading()) {
            promiseForNativeInitComplete.resolve(null);
        } else {
            // The promise is stored before onComplete because completion runs subscribers
            // synchronously, and one of them may call notifyJsSideThatNativeInitIsComplete.
            RNInitialisationModule.promiseForNativeInitComplete = promiseForNativeInitComplete;
            jsCoreServicesInitialisation.onComplete();
        }
    }

    private boolean isJsReloading() {
        jsCoreServicesInitialisation.hasComplete();
        return false;
    }

    @ReactMethod
    public synchronized void openDebugSettings() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity instanceof InitialisationListener) {
            currentActivity.runOnUiThread(((InitialisationListener) currentActivity)::openDebugSettings);
        }
    }

    @ReactMethod
    public synchronized void launchApp(final Boolean isExit, final String navigationType, final String navigationValue) {

        // A registered listener takes over and gets none of the navigation arguments; without one,
        // the type and value go to processNavigation.
        if (initialisationListener != null) {
            initialisationListener.onLaunchRequested();
        } else {

            processNavigation(navigationType, navigationValue);

        }
    }

    private void processNavigation(final String navigationType, final String navigationValue) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // A new navigator chain is built on each call, and handleIntent receives the current
            // Activity plus the raw navigation type and value.
            DeepLinkHandlerFactory deepLinkHandlerFactory = new DeepLinkHandlerFactory();
            DeepLinkManager deepLinkManager = new DeepLinkManager(deepLinkHandlerFactory);
            DefaultIntentParser intentParser = new DefaultIntentParser();
            StartUpNavigator startUpNavigator = new StartUpNavigator(deepLinkManager, intentParser);
            startUpNavigator.handleIntent(currentActivity, navigationType, navigationValue);
        } else {
            navigateToDefaultView();
        }
    }

    /**
     * Fallback navigation used when there is no current activity.
     */
    private void navigateToDefaultView() {
        Intent intent = new Intent();
        intent.setClass(NowTVApp.getInstance(), MainActivity.class);
        // The application context is not an Activity, so NEW_TASK is needed to start one from it;
        // CLEAR_TASK with it replaces any existing task with a fresh MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NowTVApp.getInstance().startActivity(intent);
    }

    private String getCurrentLanguage() {
        // Produces a BCP 47 tag from the resources' configured locale, e.g. German as used in
        // Germany gives "de-DE".
        return getReactApplicationContext().getResources().getConfiguration().locale.toLanguageTag();
    }

    public synchronized io.reactivex.Completable initialiseJsServices() {
        // A new subject on each call replaces the previous one, so initialiseDrm completes only
        // the latest. assertNotNull fails fast if the JS module cannot be obtained.
        jsCoreServicesInitialisation = CompletableSubject.create();
        Assertions.assertNotNull(getJSModule()).initialise();
        return jsCoreServicesInitialisation;
    }

    public void notifyJsSideThatNativeInitIsComplete() {
        // Resolving then clearing makes this one-shot: a second call finds null and does nothing.
        if (null != promiseForNativeInitComplete) {
            promiseForNativeInitComplete.resolve(null);
            promiseForNativeInitComplete = null;
        }
    }

    @Override
    public Map<String, Object> getConstants() {

        HashMap<String, Object> constants = new HashMap<>();

        final String drmToolset = "release";
        constants.put("buildType", drmToolset);
        constants.put("environment", "production");

        constants.put("territory", "DE");
        constants.put("proposition", "NOWTV");
        constants.put("provider", "NOWTV");
        constants.put("isDebugHmac", false);

        final Resources resources = getReactApplicationContext().getResources();
        constants.put("spinnerColors", resources.getStringArray(R.array.app_loading_spinner_palette));
        constants.put("startupSpinnerColors", resources.getStringArray(R.array.app_startup_spinner_palette));

        constants.put("preference_key_streamingOverMobileDataRestricted",
                resources.getString(R.string.preference_key_streaming_over_mobile_data_restricted));

        constants.put("preference_key_pushNotificationsEnabled",
                resources.getString(R.string.preference_key_notifications_flag));

        PackageManager pm = getReactApplicationContext().getPackageManager();
        String packageName = getReactApplicationContext().getPackageName();
        // If the package lookup fails, these defaults stay: appVersion remains "not available" and
        // buildNumber is never put.
        String appVersion = "not available";
        int versionCode = -1;

        constants.put("deviceLocale", getCurrentLanguage());
        constants.put("appVersion", appVersion);
        constants.put("model", Build.MODEL);
        constants.put("systemVersion", Build.VERSION.RELEASE);

        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            appVersion = info.versionName;
            versionCode = info.versionCode;

            constants.put("appVersion", appVersion);
            constants.put("buildNumber", versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            timber.log.Timber.e(e);
        }

        constants.put("bundleId", packageName);
        constants.put("isRebrand", false);

        return constants;
    }

    public interface JSInitialisationModule extends JavaScriptModule {
        void initialise();
    }

    public interface InitialisationListener {
        void openDebugSettings();

        void onLaunchRequested();
    }
}
