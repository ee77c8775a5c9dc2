/*
 * Lets JavaScript signal that React Native has finished layout. The signal is relayed to the
 * current activity's onLayout on the UI thread when that activity implements LayoutListener.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

@ReactModule(name = "RNOnLayout")
public class RNOnLayoutModule extends ReactContextBaseJavaModule {

    public RNOnLayoutModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNOnLayoutModule.class);
    }

    @ReactMethod
    public synchronized void onReactNativeLayout() {
        Activity activity = getCurrentActivity();
        if (activity != null && activity instanceof LayoutListener) {
            // The method reference binds to the activity captured now, so onLayout runs on that
            // activity even if another one comes to the front before the runnable executes.
            activity.runOnUiThread(((LayoutListener) activity)::onLayout);
        }
    }

    /**
     * Implemented by activities that need to act once React Native layout is done.
     */
    public interface LayoutListener {
        void onLayout();
    }
}
