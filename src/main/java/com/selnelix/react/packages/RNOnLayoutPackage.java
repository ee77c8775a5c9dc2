package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNDimensionsModule;
import com.selnelix.react.rnModule.RNOnLayoutModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Exposes RNOnLayoutModule and RNDimensionsModule (the screen size the React views lay out in) to
 * the React Native bridge. No view managers are registered.
 */
public class RNOnLayoutPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new RNOnLayoutModule(reactContext), new RNDimensionsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
