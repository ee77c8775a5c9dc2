/*
 * Hands JS a fixed map of device facts as module constants, read through getConstants, under the
 * name ModuleNameResolver takes from the ReactModule annotation.
 */
package com.selnelix.react.rnModule;

import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

import de.sky.online.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands JS the facts about the device that it lays its screens out by; RNDeviceIdentifierModule
 * gives the device id.
 */
@ReactModule(name = "RNDeviceConstants")
public class RNDeviceConstantsModule extends ReactContextBaseJavaModule {

    public RNDeviceConstantsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // The annotation is present, so the resolver returns "RNDeviceConstants"; without it, the
        // class name less "Module" would give the same.
        return ModuleNameResolver.resolve(RNDeviceConstantsModule.class);
    }

    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        // Tablet status comes from a boolean resource, not from measuring the screen.
        constants.put("isTablet", getReactApplicationContext().getResources().getBoolean(R.bool.is_tablet));
        constants.put("manufacturer", Build.MANUFACTURER);
        constants.put("model", Build.MODEL);
        constants.put("osVersion", Build.VERSION.RELEASE);
        constants.put("apiLevel", Build.VERSION.SDK_INT);
        return constants;
    }
}
