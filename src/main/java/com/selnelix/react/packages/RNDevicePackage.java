/*
 * Groups RNDeviceConstantsModule and RNDeviceIdentifierModule into one React Native package that
 * supplies no view managers.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNDeviceConstantsModule;
import com.selnelix.react.rnModule.RNDeviceIdentifierModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNDevicePackage implements ReactPackage {

    /**
     * Both modules receive the same context. Arrays.asList returns a fixed-size list holding them
     * in the order written, and the explicit type argument makes its element type NativeModule.
     */
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new RNDeviceConstantsModule(reactContext),
                             new RNDeviceIdentifierModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
