package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNAdSmartTrackingModule;

import java.util.Collections;
import java.util.List;

/**
 * Exposes RNAdSmartTrackingModule to the React Native bridge as its single native module. No view managers
 * are registered.
 */
public class RNAdSmartTrackingPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        return Collections.singletonList((NativeModule) new RNAdSmartTrackingModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
