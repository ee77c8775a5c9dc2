/*
 * Exposes one private SharedPreferences file, named by a string resource, to JavaScript for
 * booleans, strings and maps. Maps are stored as Gson JSON strings and converted back into
 * WritableMap for reading. Every write goes through apply, so the in-memory value changes at once
 * and the disk write happens later. Missing string and object keys reject the promise, while a
 * missing boolean resolves false.
 */
package com.selnelix.react.rnModule;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.selnelix.react.util.ModuleNameResolver;

import timber.log.Timber;
import de.sky.online.R;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "RNPreferences")
public class RNPreferencesModule extends ReactContextBaseJavaModule {

    public static final String RN_FEATURE_TOGGLES = "featureToggles";
    private SharedPreferences preferences;

    public RNPreferencesModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Context context = reactContext.getApplicationContext();
        this.preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_key),
                Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNPreferencesModule.class);
    }

    @ReactMethod
    public void getBoolean(String key, Promise promise) {
        // A missing key and a stored false both resolve false, so JavaScript cannot tell them
        // apart.
        boolean value = preferences.getBoolean(key, false);
        promise.resolve(value);
    }

    @ReactMethod
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @ReactMethod
    public void setString(String value, String key) {
        Timber.d("setString key = %s, value = %s", key, value);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @ReactMethod
    public void getString(String key, Promise promise) {
        Timber.d("getString key = %s", key);
        // A null default marks the key as absent, which leads to rejection below.
        String value = preferences.getString(key, null);
        if (value != null) {
            Timber.d("getString resolving value = %s", value);
            promise.resolve(value);
        } else {
            promise.reject(new Throwable("No value found for key " + key));
        }
    }

    @ReactMethod
    public void setObject(ReadableMap object, String key) {
        // toHashMap turns nested maps and arrays into Java collections, so Gson serializes the
        // whole tree.
        HashMap<String, Object> map = object.toHashMap();

        Gson gson = new Gson();
        String value = gson.toJson(map);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @ReactMethod
    public void getObject(String key, Promise promise) {
        try {
            String value = preferences.getString(key, null);
            if (value != null) {
                Gson gson = new Gson();
                // Gson reads JSON numbers into Object values as Double, so numbers take the
                // putDouble branch. Arrays come back as lists and are dropped by the copy below.
                Map<String, Object> result = gson.fromJson(value, Map.class);
                WritableMap writableMap = createWritableMapFromObjectMap(result);
                promise.resolve(writableMap);
            } else {
                promise.reject(new Throwable("No value found for key " + key));
            }
        } catch (Exception e) {
            // Reached when the stored string is not a JSON object, for example plain text written
            // by setString. The promise is rejected with the parse exception.
            Timber.w(e.getMessage());
            promise.reject(e);
        }
    }

    /**
     * Copies only Boolean, Integer, Double, String and nested Map values, recursing into maps. Entries of
     * any other type, null included, are left out.
     */
    private WritableMap createWritableMapFromObjectMap(Map<String, Object> object) {
        WritableMap writableMap = getWritableMap();
        for (String objectKey : object.keySet()) {
            Object value = object.get(objectKey);
            if (value instanceof Boolean) {
                writableMap.putBoolean(objectKey, (Boolean) value);
            } else if (value instanceof Integer) {
                writableMap.putInt(objectKey, (Integer) value);
            } else if (value instanceof Double) {
                writableMap.putDouble(objectKey, (Double) value);
            } else if (value instanceof String) {
                writableMap.putString(objectKey, (String) value);
            } else if (value instanceof Map) {
                // Nested objects are copied by recursion, one WritableMap per level of nesting.
                writableMap.putMap(objectKey, createWritableMapFromObjectMap((Map) value));
            }
        }
        return writableMap;
    }

    @ReactMethod
    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        // Removing a key that is not present leaves the preferences unchanged.
        editor.remove(key);
        editor.apply();
    }

    /**
     * Supplies a new empty bridge map for each level the recursive copy creates.
     */
    public WritableMap getWritableMap() {
        return Arguments.createMap();
    }
}
