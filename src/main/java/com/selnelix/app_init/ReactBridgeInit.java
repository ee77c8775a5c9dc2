/*
 * On subscription, copies the React context that the instance manager currently holds into the
 * ReactHolder singleton. If no context exists yet, the holder receives null. Each subscription
 * repeats the copy.
 */
package com.selnelix.app_init;

import com.facebook.react.bridge.ReactContext;
import com.selnelix.NowTVApp;
import com.selnelix.services.ReactHolder;

import io.reactivex.Completable;

/**
 * Hands the current React context to the React holder
 */
public class ReactBridgeInit {

    private NowTVApp app;

    ReactBridgeInit(NowTVApp app) {
        this.app = app;
    }

    public Completable start() {
        return Completable.fromAction(this::initialiseBridge);
    }

    private void initialiseBridge() {
        ReactContext reactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        ReactHolder.getInstance().setReactContext(reactContext);
    }
}
