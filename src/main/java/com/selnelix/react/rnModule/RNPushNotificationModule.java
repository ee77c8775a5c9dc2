/*
 * JavaScript calls this when the push notification preference changes. The enabled flag is passed
 * to the app-wide notification manager's startRegistration, always with false as the first
 * argument.
 */
package com.selnelix.react.rnModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.NowTVApp;
import com.selnelix.react.util.ModuleNameResolver;

/**
 * Class file to manage push notifications preferences changes
 */
@ReactModule(name = "RNPushNotification")
public class RNPushNotificationModule extends ReactContextBaseJavaModule {

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNPushNotificationModule.class);
    }

    public RNPushNotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @ReactMethod
    public void pushNotificationUpdated(boolean enabled) {
        NowTVApp.getInstance().getNotificationManager().startRegistration(false, enabled);
    }
}
