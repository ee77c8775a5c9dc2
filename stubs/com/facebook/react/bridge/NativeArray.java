// Stand-in for React Native's com.facebook.react.bridge.NativeArray: held in Java, not in the JNI bridge.
package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

/**
 * Base of the arrays that pass between Java and JS; here their items live in Java.
 */
public abstract class NativeArray implements NativeArrayInterface {

    protected NativeArray(HybridData hybridData) {
    }

    @Override
    public String toString() {
        return String.valueOf(((ReadableNativeArray) this).toArrayList());
    }
}
