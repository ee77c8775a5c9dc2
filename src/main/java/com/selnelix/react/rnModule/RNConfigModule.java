/*
 * Asks JavaScript for the full configuration and routes the answer back to a Java callback by
 * request id. getAllConfigValues stores the callback under a fresh id and calls
 * JSConfigModule.getAllConfigValues. JavaScript answers by calling receivedConfig with that id,
 * which runs the callback once and removes it.
 */
package com.selnelix.react.rnModule;

import android.util.SparseArray;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JSApplicationCausedNativeException;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

@ReactModule(name = "RNConfig")
public class RNConfigModule extends RNReactContextBaseJavaModule<RNConfigModule.JSConfigModule> {
    /**
     * The table is static, so all module instances share it. Each instance counts its own ids from
     * 0.
     */
    private static SparseArray<ConfigCallback> sRequestIdToCallback = new SparseArray<>();
    private int mNextRequestId;

    public RNConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNConfigModule.class);
    }

    @Override
    JSConfigModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSConfigModule.class);
    }

    @SuppressWarnings("unused")//called from JS
    @ReactMethod
    public synchronized void receivedConfig(int requestId, ReadableMap configValues) {
        ConfigCallback callback = sRequestIdToCallback.get(requestId);
        if (null == callback) {
            // Thrown for an id that was never issued or that has already been answered and
            // removed.
            throw new JSApplicationCausedNativeException("Got response for invalid request id: " + requestId);
        }
        callback.onConfigReceived(configValues);
        // Removed only after the callback returns. If the callback throws, the entry stays.
        sRequestIdToCallback.delete(requestId);
    }


    public synchronized void getAllConfigValues(ConfigCallback callback) {
        // Ids go 0, 1, 2 and so on. Both methods are synchronized on the instance, so the counter
        // and the table change together.
        int requestId = mNextRequestId++;
        sRequestIdToCallback.put(requestId, callback);
        Assertions.assertNotNull(getJSModule())
                .getAllConfigValues(requestId);
    }

    public interface JSConfigModule extends JavaScriptModule {
        void getAllConfigValues(int requestId);
    }

    public interface ConfigCallback {
        void onConfigReceived(ReadableMap configValues);
    }
}
