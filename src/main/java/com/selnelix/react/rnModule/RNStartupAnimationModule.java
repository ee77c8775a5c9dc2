/*
 * Lets JS tell native code that the startup logo has loaded: if the current activity implements
 * LogoLoadedListener, its onLogoLoaded runs on the UI thread and the promise then resolves with
 * null.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

@ReactModule(name = "RNStartupAnimation")
public class RNStartupAnimationModule extends ReactContextBaseJavaModule {

    /**
     * Implemented by an activity that wants the logo-loaded signal from JS.
     */
    public interface LogoLoadedListener {

        void onLogoLoaded();
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNStartupAnimationModule.class);
    }

    public RNStartupAnimationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public synchronized void onReactNativeLogoLoaded(final Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        // With no current activity, or one that does not implement the listener, nothing runs and
        // the promise stays unsettled.
        if (currentActivity != null && currentActivity instanceof LogoLoadedListener) {
            currentActivity.runOnUiThread(() -> {
                final LogoLoadedListener mainActivity = (LogoLoadedListener) currentActivity;
                mainActivity.onLogoLoaded();
                // Resolves only after onLogoLoaded has returned, so JS continues only once the
                // activity has handled the signal.
                promise.resolve(null);
            });
        }
    }
}
