/*
 * Starts the React localiser with the application context and the current React context. The task
 * completes only when the localiser's init calls back.
 */
package com.selnelix.app_init;

import com.facebook.react.bridge.ReactContext;
import com.selnelix.NowTVApp;
import com.selnelix.services.ReactModules;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

public class ReactServicesInit {

    private NowTVApp app;

    ReactServicesInit(NowTVApp app) {
        this.app = app;
    }

    public Completable start() {
        return Completable.create(emitter -> initialiseReact(emitter));
    }

    private void initialiseReact(CompletableEmitter emitter) {
        ReactContext reactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Completion depends entirely on this callback; no error path from this method reaches the
        // emitter.
        ReactModules.getLocaliser().init(app.getApplicationContext(), reactContext, () -> emitter.onComplete());
    }

}
