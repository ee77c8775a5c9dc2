/*
 * Contributes only a view manager to React Native's package list, the reverse of the module-only
 * packages beside it.
 */
package com.selnelix.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.react.components.VideoBackgroundManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the immersive video background view for JS. It has no native modules.
 */
public class VideoBackgroundPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        // A new manager is made on each call without the React context; the cast fixes the element
        // type as ViewManager.
        return Collections.singletonList((ViewManager) new VideoBackgroundManager());
    }
}
