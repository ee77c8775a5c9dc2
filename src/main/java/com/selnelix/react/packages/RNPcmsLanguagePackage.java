/*
 * Gives React Native RNPcmsLanguageModule, built with the context and the UserSessionStore
 * returned by the app singleton's getAppStateManager.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNPcmsLanguageModule;
import com.selnelix.util.UserSessionStore;

import java.util.Collections;
import java.util.List;

public class RNPcmsLanguagePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // The store is obtained from the app singleton rather than created here, so the singleton
        // must exist before React Native requests this package's modules.
        final UserSessionStore userSessionStore = NowTVApp.getInstance().getAppStateManager();
        return Collections.singletonList((NativeModule) new RNPcmsLanguageModule(reactContext, userSessionStore));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
