/*
 * Supplies React Native with the downloads native module and with DownloadProgressManager as a
 * view manager, so the package adds both a callable module and a native UI component.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.components.DownloadProgressManager;
import com.selnelix.react.rnModule.RNDownloadsModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNDownloadsPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        return Collections.singletonList((NativeModule) new RNDownloadsModule(reactContext));
    }

    /**
     * A new DownloadProgressManager is created on each call and returned in a fixed-size
     * one-element list.
     */
    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new DownloadProgressManager());
    }
}
