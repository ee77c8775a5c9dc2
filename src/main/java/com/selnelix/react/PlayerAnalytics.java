package com.selnelix.react;

import com.facebook.react.bridge.ReactContext;

/**
 * The player reports of ReactPlayerAnalytics, sent through the React context handed in once the
 * bridge is up.
 */
public interface PlayerAnalytics extends ReactPlayerAnalytics {

    void setReactContext(ReactContext reactContext);
}
