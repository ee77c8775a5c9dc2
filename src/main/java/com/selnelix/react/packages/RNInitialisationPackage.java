/*
 * Registers RNInitialisationModule with React Native as the one native module in this package,
 * which adds no view managers.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNInitialisationModule;

import java.util.Collections;
import java.util.List;

public class RNInitialisationPackage implements ReactPackage {

    /**
     * Each call constructs a new module on the given context, and the singleton list cannot be
     * modified afterwards.
     */
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        return Collections.singletonList((NativeModule) new RNInitialisationModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
