// Stand-in for React Native's com.facebook.react.bridge.ReactBridge: loads no native library (the JNI bridge can't run here).
package com.facebook.react.bridge;

/**
 * Marks the bridge as set up without loading React Native's native libraries, so the Java side of
 * the bridge (maps, arrays, promises) works on this host.
 */
public class ReactBridge {

    private static volatile long sLoadStartTime = 0;
    private static volatile long sLoadEndTime = 0;
    private static volatile boolean sDidInit = false;

    public static boolean isInitialized() {
        return sDidInit;
    }

    public static synchronized void staticInit() {
        if (sDidInit) {
            return;
        }
        sLoadStartTime = System.currentTimeMillis();
        sLoadEndTime = sLoadStartTime;
        sDidInit = true;
    }

    public static long getLoadStartTime() {
        return sLoadStartTime;
    }

    public static long getLoadEndTime() {
        return sLoadEndTime;
    }
}
