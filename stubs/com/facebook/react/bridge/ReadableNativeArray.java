// Stand-in for React Native's com.facebook.react.bridge.ReadableNativeArray: items held in Java, not in the JNI bridge.
package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

import java.util.ArrayList;

/**
 * An array from the bridge. Numbers are held as doubles, as JS has them.
 */
public class ReadableNativeArray extends NativeArray implements ReadableArray {

    /**
     * Always 0 here, since no array crosses JNI; React Native's class returns a count of the
     * arrays it has passed over JNI.
     */
    final ArrayList<Object> items = new ArrayList<>();

    protected ReadableNativeArray(HybridData hybridData) {
        super(hybridData);
    }

    public static int getJNIPassCounter() {
        return 0;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isNull(int index) {
        return items.get(index) == null;
    }

    private <T> T get(int index, Class<T> type) {
        Object value = items.get(index);
        if (value != null && !type.isInstance(value)) {
            throw new UnexpectedNativeTypeException("Value at " + index + " cannot be cast from "
                    + value.getClass().getSimpleName() + " to " + type.getSimpleName());
        }
        return type.cast(value);
    }

    @Override
    public boolean getBoolean(int index) {
        return get(index, Boolean.class);
    }

    @Override
    public double getDouble(int index) {
        return get(index, Double.class);
    }

    @Override
    public int getInt(int index) {
        return get(index, Double.class).intValue();
    }

    @Override
    public String getString(int index) {
        return get(index, String.class);
    }

    @Override
    public ReadableNativeArray getArray(int index) {
        return get(index, ReadableNativeArray.class);
    }

    @Override
    public ReadableNativeMap getMap(int index) {
        return get(index, ReadableNativeMap.class);
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableNativeMap.typeOf(items.get(index));
    }

    @Override
    public Dynamic getDynamic(int index) {
        return DynamicFromArray.create(this, index);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object item : items) {
            result.add(ReadableNativeMap.toJava(item));
        }
        return result;
    }

    static Object valueAt(ReadableArray array, int index) {
        switch (array.getType(index)) {
            case Null:
                return null;
            case Boolean:
                return array.getBoolean(index);
            case Number:
                return array.getDouble(index);
            case String:
                return array.getString(index);
            case Map:
                return array.getMap(index);
            default:
                return array.getArray(index);
        }
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ReadableNativeArray && items.equals(((ReadableNativeArray) other).items);
    }
}
