/*
 * Passes in-app notification calls between native code and JavaScript in both directions. Native
 * callers use subscribeToLightstreamer and unsubscribeFromLightstreamer to call into the JS
 * module. Each returns early unless the injected AssetAvailabilityChecker reports the
 * lightstreamer feature enabled. JavaScript calls updateBadgeForArrivingContent to have the
 * current Activity refresh its badge.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.feature.FeatureToggle;
import com.selnelix.feature.Feature;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.util.AssetAvailabilityChecker;

@ReactModule(name = "RNInAppNotification")
public class RNInAppNotificationModule extends RNReactContextBaseJavaModule<RNInAppNotificationModule.JSInAppNotificationModule> {

    public static final String CONTEXT_VIEWING = "Viewing";
    public static final String CONTEXT_NON_VIEWING = "NonViewing";
    private AssetAvailabilityChecker featureStoreWrapper;
    private FeatureToggle featureLightstreamer = Feature.FEATURE_LIGHTSTREAMER;

    public RNInAppNotificationModule(ReactApplicationContext reactContext) {
        // The one-argument constructor builds a checker from the same React context and delegates
        // to the two-argument one.
        this(reactContext, new AssetAvailabilityChecker(reactContext));
    }

    public RNInAppNotificationModule(ReactApplicationContext reactContext, AssetAvailabilityChecker featureStoreWrapper) {
        super(reactContext);
        this.featureStoreWrapper = featureStoreWrapper;
    }

    @Override
    JSInAppNotificationModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSInAppNotificationModule.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNInAppNotificationModule.class);
    }

    public void subscribeToLightstreamer(String context) {
        if (!featureStoreWrapper.isFeatureEnabled(featureLightstreamer)) return;
        // The context string is passed to JS as contentType; CONTEXT_VIEWING and
        // CONTEXT_NON_VIEWING are the two values defined here.
        getJSModule().subscribe(context);
    }

    public void unsubscribeFromLightstreamer() {
        if (!featureStoreWrapper.isFeatureEnabled(featureLightstreamer)) return;
        getJSModule().unsubscribe();
    }

    public interface JSInAppNotificationModule extends JavaScriptModule {
        void subscribe(String contentType);

        void unsubscribe();
    }

    public interface BadgeListener {
        void updateArrivingContentBadge();
    }

    @ReactMethod
    public void updateBadgeForArrivingContent() {
        timber.log.Timber.d("updateBadgeForArrivingContent() invoked !!");
        final Activity activity = getCurrentActivity();

        // Only an Activity that implements BadgeListener is updated. The finishing check is
        // repeated on the UI thread because the activity may finish before the runnable runs.
        if (activity != null && activity instanceof BadgeListener) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        ((BadgeListener) activity).updateArrivingContentBadge();
                    }
                }
            });
        }
    }
}
