/*
 * Registers RNConfigModule with React Native as the sole native module of this package, with no
 * view managers.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNConfigModule;

import java.util.Collections;
import java.util.List;

public class RNConfigPackage implements ReactPackage {

    /**
     * The cast sets the list's element type to NativeModule, and each call creates a fresh module
     * bound to the given context.
     */
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        return Collections.singletonList((NativeModule) new RNConfigModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
