// Stand-in for React Native's com.facebook.react.bridge.ReadableNativeMap: entries held in Java, not in the JNI bridge.
package com.facebook.react.bridge;

import com.facebook.jni.HybridData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map from the bridge. Numbers are held as doubles, as JS has them; nested maps and arrays are
 * the bridge's own kinds.
 */
public class ReadableNativeMap extends NativeMap implements ReadableMap {

    final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();

    protected ReadableNativeMap(HybridData hybridData) {
        super(hybridData);
    }

    /**
     * Always 0 here, since no map crosses JNI; React Native's class returns a count of the maps it
     * has passed over JNI.
     */
    public static int getJNIPassCounter() {
        return 0;
    }

    @Override
    public boolean hasKey(String name) {
        return entries.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        if (!entries.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return entries.get(name) == null;
    }

    private Object getValue(String name) {
        if (!entries.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return entries.get(name);
    }

    private <T> T getNullableValue(String name, Class<T> type) {
        Object value = getValue(name);
        if (value != null && !type.isInstance(value)) {
            throw new UnexpectedNativeTypeException("Value for " + name + " cannot be cast from "
                    + value.getClass().getSimpleName() + " to " + type.getSimpleName());
        }
        return type.cast(value);
    }

    private <T> T getNonNullValue(String name, Class<T> type) {
        T value = getNullableValue(name, type);
        if (value == null) {
            throw new NoSuchKeyException(name);
        }
        return value;
    }

    @Override
    public boolean getBoolean(String name) {
        return getNonNullValue(name, Boolean.class);
    }

    @Override
    public double getDouble(String name) {
        return getNonNullValue(name, Double.class);
    }

    @Override
    public int getInt(String name) {
        return getNonNullValue(name, Double.class).intValue();
    }

    @Override
    public String getString(String name) {
        return getNullableValue(name, String.class);
    }

    @Override
    public ReadableNativeArray getArray(String name) {
        return getNullableValue(name, ReadableNativeArray.class);
    }

    @Override
    public ReadableNativeMap getMap(String name) {
        return getNullableValue(name, ReadableNativeMap.class);
    }

    @Override
    public ReadableType getType(String name) {
        return typeOf(getValue(name));
    }

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    @Override
    public Dynamic getDynamic(String name) {
        return DynamicFromMap.create(this, name);
    }

    @Override
    public Iterator<Map.Entry<String, Object>> getEntryIterator() {
        return entries.entrySet().iterator();
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = entries.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            result.put(entry.getKey(), toJava(entry.getValue()));
        }
        return result;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableNativeMap) {
            return ((ReadableNativeMap) value).toHashMap();
        } else if (value instanceof ReadableNativeArray) {
            return ((ReadableNativeArray) value).toArrayList();
        }
        return value;
    }

    /**
     * Turns a value read from any ReadableMap or ReadableArray into the bridge's own kind.
     */
    static Object fromReadable(Object value) {
        if (value instanceof ReadableNativeMap || value instanceof ReadableNativeArray) {
            return value;
        } else if (value instanceof ReadableMap) {
            WritableNativeMap map = new WritableNativeMap();
            map.merge((ReadableMap) value);
            return map;
        } else if (value instanceof ReadableArray) {
            ReadableArray source = (ReadableArray) value;
            WritableNativeArray array = new WritableNativeArray();
            for (int i = 0; i < source.size(); i++) {
                array.items.add(fromReadable(ReadableNativeArray.valueAt(source, i)));
            }
            return array;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    static Object valueAt(ReadableMap map, String key) {
        switch (map.getType(key)) {
            case Null:
                return null;
            case Boolean:
                return map.getBoolean(key);
            case Number:
                return map.getDouble(key);
            case String:
                return map.getString(key);
            case Map:
                return map.getMap(key);
            default:
                return map.getArray(key);
        }
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ReadableNativeMap && entries.equals(((ReadableNativeMap) other).entries);
    }
}
