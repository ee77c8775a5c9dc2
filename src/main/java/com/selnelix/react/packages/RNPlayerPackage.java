/*
 * Plugs one native module into React Native's package list, with a feature-toggle checker built
 * for it on each call.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNPlayerModule;
import com.selnelix.util.AssetAvailabilityChecker;

import java.util.Collections;
import java.util.List;

/**
 * Exposes RNPlayerModule with the app's feature checks. No view managers are registered.
 */
public class RNPlayerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // The checker is given the React context but keeps only its application context, so it
        // does not hold on to the React context itself.
        return Collections.singletonList((NativeModule) new RNPlayerModule(reactContext, new AssetAvailabilityChecker(reactContext)));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
