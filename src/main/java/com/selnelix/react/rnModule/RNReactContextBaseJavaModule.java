/*
 * Base for bridge modules that each expose a typed JavaScript proxy T through getJSModule. The
 * constructor and abstract method are package-private, so only classes in this package can extend
 * it.
 */
package com.selnelix.react.rnModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public abstract class RNReactContextBaseJavaModule<T> extends ReactContextBaseJavaModule {

    RNReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    abstract T getJSModule();
}
