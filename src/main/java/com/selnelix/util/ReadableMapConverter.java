/*
 * Reads typed values out of React Native bridge maps and turns bridge maps and arrays into
 * org.json objects and Java lists. Every typed getter checks the key with hasTypedKey first. On a
 * null map, a missing key or a value of another type, it throws ConverterException when required
 * is true. Otherwise it returns a fixed fallback: false, an empty string, Double.MIN_VALUE,
 * Integer.MIN_VALUE or a caller default, or an empty map or array built locally. The shorter
 * overloads pass required as false. The JSON converters recurse through nested values, and the
 * list helpers return an empty list when an element has the wrong type.
 */
package com.selnelix.util;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.data.exception.ConverterException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;
import lombok.SneakyThrows;

/**
 * Converts {@link ReadableMap}s and {@link ReadableArray}s into more Java friendly types.
 */
@Deprecated
public final class ReadableMapConverter {
    public static boolean getBoolean(ReadableMap map, String key) {
        return getBoolean(map, key, false);
    }

    @SneakyThrows
    public static boolean getBoolean(ReadableMap map, String key, boolean required) {
        if (hasTypedKey(map, key, ReadableType.Boolean)) {
            return map.getBoolean(key);
        } else {
            if (required) {
                throw new ConverterException(key);
            } else {
                return false;
            }
        }
    }

    public static String getString(ReadableMap map, String key) {
        return getString(map, key, false);
    }

    @SneakyThrows
    public static String getString(ReadableMap map, String key, boolean required) {
        if (hasTypedKey(map, key, ReadableType.String)) {
            // Only this getter trims, so "  abc " comes back as "abc"; a missing or non-string key
            // gives the empty string, not null, when not required.
            return map.getString(key).trim();
        } else {
            if (required) {
                throw new ConverterException(key);
            } else {
                return "";
            }
        }
    }

    public static double getDouble(ReadableMap map, String key) {
        return getDouble(map, key, false);
    }

    @SneakyThrows
    public static double getDouble(ReadableMap map, String key, boolean required) {
        if (hasTypedKey(map, key, ReadableType.Number)) {
            return map.getDouble(key);
        } else {
            if (required) {
                throw new ConverterException(key);
            } else {
                // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, so this
                // fallback compares greater than zero.
                return Double.MIN_VALUE;
            }
        }
    }

    public static int getInt(ReadableMap map, String key) {
        return getInt(map, key, false);
    }

    public static int getInt(ReadableMap map, String key, boolean required) {
        // Integer.MIN_VALUE, -2147483648, is the fallback when no default is given, which keeps a
        // missing key apart from a stored 0.
        return getInt(map, key, required, Integer.MIN_VALUE);
    }

    public static int getInt(ReadableMap map, String key, int defaultValue) {
        return getInt(map, key, false, defaultValue);
    }

    @SneakyThrows
    public static int getInt(ReadableMap map, String key, boolean required, int defaultValue) {
        if (hasTypedKey(map, key, ReadableType.Number)) {
            return map.getInt(key);
        } else {
            if (required) {
                throw new ConverterException(key);
            } else {
                return defaultValue;
            }
        }
    }

    public static ReadableMap getMap(ReadableMap map, String key) {
        return getMap(map, key, false);
    }

    @SneakyThrows
    public static ReadableMap getMap(ReadableMap map, String key, boolean required) {
        if (hasTypedKey(map, key, ReadableType.Map)) {
            return map.getMap(key);
        } else {
            if (required) {
                throw new ConverterException(key);
            } else {
                // The fallback is a fresh empty map rather than null, so getMap(m,
                // "a").hasKey("b") still runs when "a" is missing and simply answers false.
                return emptyMap();
            }
        }
    }

    public static ReadableArray getArray(ReadableMap map, String key) {
        return getArray(map, key, false);
    }

    @SneakyThrows
    public static ReadableArray getArray(ReadableMap map, String key, boolean required) {
        if (hasTypedKey(map, key, ReadableType.Array)) {
            return map.getArray(key);
        } else {
            if (required) {
                throw new ConverterException(key);
            } else {
                return emptyArray();
            }
        }
    }

    @SneakyThrows
    public static org.json.JSONObject toJsonObject(ReadableMap map) {
        org.json.JSONObject json = new org.json.JSONObject();
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType readableType = map.getType(key);
            switch (readableType) {
                case Null:
                    json.put(key, (Object) null);
                    break;
                case Boolean:
                    json.put(key, map.getBoolean(key));
                    break;
                case Number:
                    json.put(key, map.getDouble(key));
                    break;
                case String:
                    json.put(key, map.getString(key));
                    break;
                case Map:
                    json.put(key, toJsonObject(map.getMap(key)));
                    break;
                case Array:
                    json.put(key, toJsonArray(map.getArray(key)));
                    break;
                default:
                    break;
            }
        }
        return json;
    }

    @SneakyThrows
    public static org.json.JSONArray toJsonArray(ReadableArray array) {
        // Each element is written at its own index i, so the JSON array keeps the bridge array's
        // positions, with a Null element stored as null at i.
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        for (int i = 0; i < array.size(); i++) {
            ReadableType readableType = array.getType(i);
            switch (readableType) {
                case Null:
                    jsonArray.put(i, (Object) null);
                    break;
                case Boolean:
                    jsonArray.put(i, array.getBoolean(i));
                    break;
                case Number:
                    jsonArray.put(i, array.getDouble(i));
                    break;
                case String:
                    jsonArray.put(i, (Object) array.getString(i));
                    break;
                case Map:
                    jsonArray.put(i, toJsonObject(array.getMap(i)));
                    break;
                case Array:
                    jsonArray.put(i, toJsonArray(array.getArray(i)));
                    break;
                default:
                    break;
            }
        }
        return jsonArray;
    }

    /**
     * Check if a given key exists within the map and the value of the key is equal to the type
     *
     * @param map  containing values
     * @param key key within the map
     * @param type the type we are looking for
     */
    public static boolean hasTypedKey(ReadableMap map, String key, ReadableType type) {
        // Checks run left to right: a null map returns false before hasKey is called, and getType
        // is read only for a key that exists. Example: key "count" holding the string "5" fails a
        // ReadableType.Number check.
        return map != null && map.hasKey(key) && map.getType(key) == type;
    }

    public static boolean containsValue(ReadableMap map, String value) {
        if (map != null) {
            // Only top-level values are compared, through equals on the converted HashMap, so
            // nested values are not searched, and a numeric value never equals its string form.
            return map.toHashMap().containsValue(value);
        }
        return false;
    }

    public static List<Long> toLongList(ReadableArray array) {
        List<Long> longList = new ArrayList<>();
        try {
            // The cast inspects no elements because generics are erased, so a non-string element
            // such as a number fails only when the loop reads it as a String, which lands in the
            // catch. Example: ["12", "34"] gives [12, 34]; [12] gives an empty list. A string that
            // is not a decimal long, such as "abc", raises NumberFormatException, which this catch
            // does not handle.
            ArrayList<String> list = (ArrayList<String>) (ArrayList) array.toArrayList();
            for (String item : list) {
                longList.add(Long.valueOf(item));
            }
            return longList;
        } catch (ClassCastException e) {
            Timber.e("Error reading id of item to delete");
            // Collections.emptyList is immutable, while the success path returns a mutable
            // ArrayList, so callers cannot add to the list returned on failure.
            return Collections.emptyList();
        }
    }

    public static List<ReadableMap> toMapList(ReadableArray array) {
        ArrayList<ReadableMap> list = new ArrayList<>();

        try {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getMap(i));
            }

            return list;
        } catch (ClassCastException e) {
            Timber.e("Error reading list of readable maps");
            return Collections.emptyList();
        }
    }

    /**
     * Fallback map built anew on each call: hasKey is false for every name, getters give false, 0
     * or null, toHashMap gives a new empty HashMap, and keySetIterator, getType and
     * getEntryIterator return null.
     */
    private static ReadableMap emptyMap() {
        return new ReadableMap() {
            @Override
            public boolean hasKey(String name) {
                return false;
            }

            @Override
            public boolean isNull(String name) {
                return false;
            }

            @Override
            public boolean getBoolean(String name) {
                return false;
            }

            @Override
            public double getDouble(String name) {
                return 0;
            }

            @Override
            public int getInt(String name) {
                return 0;
            }

            @Override
            public String getString(String name) {
                return null;
            }

            @Override
            public ReadableArray getArray(String name) {
                return null;
            }

            @Override
            public ReadableMap getMap(String name) {
                return null;
            }

            @Override
            public Dynamic getDynamic(String name) {
                return null;
            }

            @Override
            public ReadableType getType(String name) {
                return null;
            }

            @Override
            public ReadableMapKeySetIterator keySetIterator() {
                return null;
            }

            @Override
            public HashMap<String, Object> toHashMap() {
                return new HashMap<>();
            }

            @Override
            public Iterator<Map.Entry<String, Object>> getEntryIterator() {
                return null;
            }
        };
    }

    /**
     * Fallback array of size 0, so toJsonArray and toMapList run no iterations over it and
     * toLongList gets an empty list from toArrayList.
     */
    private static ReadableArray emptyArray() {
        return new ReadableArray() {
            @Override
            public int size() {
                return 0;
            }

            @Override
            public boolean isNull(int index) {
                return false;
            }

            @Override
            public boolean getBoolean(int index) {
                return false;
            }

            @Override
            public double getDouble(int index) {
                return 0;
            }

            @Override
            public int getInt(int index) {
                return 0;
            }

            @Override
            public String getString(int index) {
                return null;
            }

            @Override
            public ReadableArray getArray(int index) {
                return null;
            }

            @Override
            public ReadableMap getMap(int index) {
                return null;
            }

            @Override
            public Dynamic getDynamic(int index) {
                return null;
            }

            @Override
            public ReadableType getType(int index) {
                return null;
            }

            @Override
            public ArrayList<Object> toArrayList() {
                return new ArrayList<>();
            }
        };
    }
}
