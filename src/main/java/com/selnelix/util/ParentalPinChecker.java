/*
 * Answers ConfigStore lock-status requests by asking the React Native parental PIN module for its
 * lock state.
 */
package com.selnelix.util;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.selnelix.callbacks.ConfigStore;
import com.selnelix.react.rnModule.RNParentalPinModule;

public class ParentalPinChecker implements ConfigStore {

    private Context context;

    public ParentalPinChecker(Context context) {
        this.context = context;
    }

    @Override
    public void addLockStatusCallback(LockStatusCallback lockCallback) {
        ReactContext reactContext = ReactContextHelper.getReactContext();
        // Without a React context the callback is never called, so callers get no answer rather
        // than a default status.
        if(reactContext != null) {
            RNParentalPinModule parentalPinModule = reactContext.getNativeModule(RNParentalPinModule.class);
            parentalPinModule.isLocked(lockCallback::onLockStatusChanged);
        }
    }
}
