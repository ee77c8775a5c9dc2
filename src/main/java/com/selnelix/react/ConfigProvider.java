package com.selnelix.react;

import com.facebook.react.bridge.ReactContext;

/**
 * Provider for application config.
 */
public interface ConfigProvider {

    /**
     * Interface to notify when config has been loaded
     */
    interface ConfigListener {
        void onLoaded();

        void onCleared();
    }

    /**
     * Starts loading; the listener later hears onLoaded or onCleared.
     */
    void init(ReactContext reactContext, ConfigListener listener);

    Object getValue(String key);

    boolean isLoaded();

    void clear();
}
