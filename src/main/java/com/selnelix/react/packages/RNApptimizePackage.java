/*
 * Exposes RNApptimizeModule to React Native as this package's single native module and contributes
 * no view managers.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNApptimizeModule;

import java.util.Collections;
import java.util.List;

public class RNApptimizePackage implements ReactPackage {

    /**
     * Builds a new module around the supplied context on every call and returns it in an immutable
     * one-element list.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new RNApptimizeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
