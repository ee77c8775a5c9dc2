/*
 * Makes RNMenuCommunicatorModule available to React Native as the package's sole native module,
 * with an empty view-manager list.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;

import java.util.Collections;
import java.util.List;

public class RNMenuCommunicatorPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // Returns an immutable list holding one new module built on the given context, and the
        // cast sets the element type.
        return Collections.singletonList((NativeModule) new RNMenuCommunicatorModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
