/*
 * Tells React Native what to create for a React context: exactly one native module, the credential
 * storage, bound to that context, and no view managers.
 */
package com.sky.skyid.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the identity modules with React Native: the user credential storage.
 */
public class IdentityReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module tied to the context passed in and returns it in an
        // immutable one-element list.
        return Collections.singletonList(new RNUserCredentialStorageModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
