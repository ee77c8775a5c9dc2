/*
 * Finds the app's React context and runs code once that context is usable. A context counts as
 * active only when it exists and has an active Catalyst instance.
 */
package com.selnelix.util;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.selnelix.NowTVApp;

public class ReactContextHelper {

    public static ReactContext getReactContext() {
        final ReactInstanceManager reactInstanceManager = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager();
        // Returns null while no context is active.
        return getContextIfActive(reactInstanceManager);
    }

    private static ReactContext getContextIfActive(ReactInstanceManager reactInstanceManager) {
        if (isReactContextActive(reactInstanceManager)) {
            return reactInstanceManager.getCurrentReactContext();
        }
        return null;
    }

    public static boolean isReactContextActive(ReactInstanceManager reactInstanceManager) {
        return reactInstanceManager.getCurrentReactContext() != null &&
                reactInstanceManager.getCurrentReactContext().hasActiveCatalystInstance();
    }

    public static void whenReactContextReady(final ReactInstanceManager.ReactInstanceEventListener listener, ReactInstanceManager reactInstanceManager) {
        // When the context is already active, the listener runs at once on the calling thread.
        // Otherwise the listener is registered, and background creation starts only if it has not
        // started yet, so repeated calls do not start a second creation.
        if (isReactContextActive(reactInstanceManager)) {
            listener.onReactContextInitialized(reactInstanceManager.getCurrentReactContext());
        } else {
            reactInstanceManager.addReactInstanceEventListener(listener);
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.createReactContextInBackground();
            }
        }
    }
}
