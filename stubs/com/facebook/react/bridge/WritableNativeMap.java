// Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap: entries held in Java, not in the JNI bridge.
package com.facebook.react.bridge;

/**
 * A map that Java fills for JS.
 */
public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    public WritableNativeMap() {
        super(null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        entries.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        entries.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        entries.put(key, (double) value);
    }

    @Override
    public void putNull(String key) {
        entries.put(key, null);
    }

    @Override
    public void putString(String key, String value) {
        entries.put(key, value);
    }

    /**
     * Any ReadableMap or ReadableArray is accepted and converted here; React Native's putMap and
     * putArray reject values that are not its native kinds.
     */
    @Override
    public void putMap(String key, ReadableMap value) {
        entries.put(key, fromReadable(value));
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        entries.put(key, fromReadable(value));
    }

    @Override
    public void merge(ReadableMap source) {
        ReadableMapKeySetIterator keys = source.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            entries.put(key, fromReadable(valueAt(source, key)));
        }
    }

    @Override
    public WritableMap copy() {
        WritableNativeMap copy = new WritableNativeMap();
        copy.merge(this);
        return copy;
    }
}
