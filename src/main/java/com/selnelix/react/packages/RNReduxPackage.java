/*
 * Registers RNReduxModule with React Native, passing it the context and a
 * ReduxSubscriptionManager, and the package adds no view managers.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNReduxModule;
import com.selnelix.redux.ReduxSubscriptionManager;

import java.util.Collections;
import java.util.List;

public class RNReduxPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // A new ReduxSubscriptionManager is built on each call, so every module instance gets its
        // own manager rather than a shared one.
        return Collections.singletonList((NativeModule) new RNReduxModule(reactContext, new ReduxSubscriptionManager()));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
