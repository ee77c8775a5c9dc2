package com.selnelix;

import com.sky.skyid.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The identity store for the signed-in user's tokens (ProvidersInitializer hands it to the
 * account provider); it holds them for the life of the process.
 */
public class IdentityConfig implements KeyValueStore {

    private final Map<String, String> values = new HashMap<>();

    @Override
    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public synchronized String get(String key) {
        return values.get(key);
    }

    @Override
    public synchronized void clear() {
        values.clear();
    }
}
