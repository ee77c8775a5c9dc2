package com.sky.skyid;

/**
 * A small string store that keeps the user's tokens next to the SPS vault.
 */
public interface KeyValueStore {

    void put(String key, String value);

    String get(String key);

    void remove(String key);

    void clear();
}
