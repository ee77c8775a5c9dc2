/*
 * Loads the app config from the React Native config module into a map and answers key lookups from
 * it. init stores the listener and asks the module for all values, with this loader as the
 * callback. onConfigReceived fills the map and then notifies the listener. Until that first
 * callback arrives, isLoaded is false and getValue returns null.
 */
package com.selnelix.react;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.react.rnModule.RNConfigModule;

import java.util.HashMap;
import java.util.Map;

public class ConfigLoader implements ConfigProvider, RNConfigModule.ConfigCallback {

    private Map<String, Object> configValues;
    private ConfigListener listener;

    @Override
    public void init(ReactContext reactContext, ConfigListener listener) {
        this.listener = listener;
        reactContext.getNativeModule(RNConfigModule.class).getAllConfigValues(this);
    }

    @Override
    public Object getValue(String key) {
        // Before any config arrives, getValue("x") logs an error through isLoaded and returns
        // null. After loading, an unknown key also yields null.
        return isLoaded() ? configValues.get(key) : null;
    }

    @Override
    public boolean isLoaded() {
        boolean isLoaded = configValues != null;
        if (!isLoaded) {
            timber.log.Timber.e("ConfigLoader not Initialised");
        }
        return isLoaded;
    }

    @Override
    public void clear() {
        // Only the listener is dropped; values already loaded stay readable.
        listener = null;
    }

    @Override
    public synchronized void onConfigReceived(ReadableMap config) {
        if (config != null) {
            // A new map replaces the previous one, so keys missing from a newer config disappear.
            // Only String, Map and Array entries are stored; values of other types are skipped.
            this.configValues = new HashMap<>();
            ReadableMapKeySetIterator it = config.keySetIterator();
            while (it.hasNextKey()) {
                String key = it.nextKey();
                ReadableType type = config.getType(key);
                switch (type) {
                    case String:
                        configValues.put(key, config.getString(key));
                        break;
                    case Map:
                        configValues.put(key, config.getMap(key));
                        break;
                    case Array:
                        configValues.put(key, config.getArray(key));
                        break;
                }
            }
            if (listener != null) {
                listener.onLoaded();
            }
        } else if (listener != null) {
            // A null config keeps the earlier values in place and only reports onCleared.
            listener.onCleared();
        }
    }
}
