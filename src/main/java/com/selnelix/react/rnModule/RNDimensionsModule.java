package com.selnelix.react.rnModule;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

/**
 * Tells JS the size of the screen that hosts the React views; the activities call updateScreenSize
 * when they resume and when their configuration changes.
 */
@ReactModule(name = "RNDimensions")
public class RNDimensionsModule extends RNReactContextBaseJavaModule<RNDimensionsModule.JSDimensionsModule> {

    public RNDimensionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNDimensionsModule.class);
    }

    public void updateScreenSize(float width, float height) {
        getJSModule().updateScreenSize(width, height);
    }

    @Override
    JSDimensionsModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSDimensionsModule.class);
    }

    public interface JSDimensionsModule extends JavaScriptModule {
        void updateScreenSize(double width, double height);
    }
}
