// Stand-in for React Native's com.facebook.react.bridge.NativeMap: held in Java, not in the JNI bridge.
package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

/**
 * Base of the maps that pass between Java and JS; here their entries live in Java.
 */
public abstract class NativeMap {

    public NativeMap(HybridData hybridData) {
    }

    @Override
    public String toString() {
        return String.valueOf(((ReadableNativeMap) this).toHashMap());
    }
}
