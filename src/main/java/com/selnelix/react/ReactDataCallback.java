package com.selnelix.react;

import com.selnelix.data.callback.ReactCallback;

/**
 * Data Callback specific to ReactNative, similar with a data callback but it could have multiple
 * keys with different data.
 */
public interface ReactDataCallback {

    void onDataLoaded(ReactCallback reactCallback);

    /**
     * Called per key when one response carries data for several keys.
     */
    void onDataLoadedForKey(ReactCallback reactCallback, String key);

    /**
     * Same as the keyed call, with the sub flag passed through.
     */
    void onDataLoadedForKeyWithFlag(final ReactCallback reactCallback,
                                    final String key,
                                    final boolean sub);
}
