// Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray: items held in Java, not in the JNI bridge.
package com.facebook.react.bridge;

/**
 * An array that Java fills for JS.
 */
public class WritableNativeArray extends ReadableNativeArray implements WritableArray {

    public WritableNativeArray() {
        super(null);
    }

    @Override
    public void pushNull() {
        items.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        items.add(value);
    }

    @Override
    public void pushDouble(double value) {
        items.add(value);
    }

    @Override
    public void pushInt(int value) {
        items.add((double) value);
    }

    @Override
    public void pushString(String value) {
        items.add(value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        items.add(ReadableNativeMap.fromReadable(array));
    }

    @Override
    public void pushMap(ReadableMap map) {
        items.add(ReadableNativeMap.fromReadable(map));
    }
}
