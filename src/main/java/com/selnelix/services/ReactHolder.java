/*
 * Builds one DefaultPlayerAnalytics on the first call and returns that same object on every later
 * call.
 */
package com.selnelix.services;

import com.selnelix.react.DefaultPlayerAnalytics;
import com.selnelix.react.PlayerAnalytics;

public class ReactHolder {

    private static PlayerAnalytics instance;

    public static PlayerAnalytics getInstance() {
        if (instance == null) {
            instance = new DefaultPlayerAnalytics();
        }

        return instance;
    }

}
