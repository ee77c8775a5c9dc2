/*
 * Plugs one native module into React Native's package list, handing it the app-wide state manager
 * alongside the React context.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNLeavingContentModule;

import java.util.Collections;
import java.util.List;

/**
 * Exposes RNLeavingContentModule with the app's session store. No view managers are registered.
 */
public class RNLeavingContentPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // The state manager is looked up on the application singleton when React builds the module
        // list, so it is fetched once for each module built.
        return Collections.singletonList((NativeModule) new RNLeavingContentModule(reactContext, NowTVApp.getInstance().getAppStateManager()));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
