/*
 * Base for loaders that fetch data through the React Native request dispatcher module. initialize
 * creates the app provider if absent and registers for the React context. When that context is
 * ready, the dispatcher module is stored and loadContent is posted to a Handler, so subclasses
 * send their request there. cancelPendingRequest uses the stored dispatcher, so cancelling before
 * the context is ready does nothing.
 */
package com.selnelix.player.base;

import android.content.Context;
import android.os.Handler;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.util.ReactContextHelper;

public abstract class ReactDataLoader implements ReactInstanceManager.ReactInstanceEventListener {

    /**
     * Protected so a subclass constructor can inject one; initialize keeps an existing provider
     * and creates one only when this is null.
     */
    protected ReactAppProvider provider;
    private RNRequestDispatcherModule dispatcher;

    public void initialize(Context context) {
        if (provider == null) {
            provider = new ReactAppProvider(context);
        }
        registerWithReactManager();
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {

        RNRequestDispatcherModule requestDispatcher = reactContext.getNativeModule(RNRequestDispatcherModule.class);

        attachDispatcher(requestDispatcher);
    }

    private void attachDispatcher(final RNRequestDispatcherModule dispatcher) {
        this.dispatcher = dispatcher;

        // The load is posted rather than called directly, so loadContent runs after this callback
        // returns, on the Looper of the thread that called createHandler.
        provider.createHandler().post(new Runnable() {
            @Override
            public void run() {
                onModuleReady(dispatcher);
            }
        });
    }

    private void onModuleReady(RNRequestDispatcherModule dispatcher) {
        loadContent(dispatcher);
    }

    protected void cancelPendingRequest(ReactCallback callback) {
        if (dispatcher != null) {
            dispatcher.cancelRequest(callback);
        }
    }

    /**
     * Registers this loader to be notified once the React context is available.
     */
    public void registerWithReactManager() {
        ReactContextHelper.whenReactContextReady(this, provider.getReactApplication()
               .getReactNativeHost()
               .getReactInstanceManager());
    }

    public abstract void loadContent(RNRequestDispatcherModule dispatcher);

    public static class ReactAppProvider {

        private Context appContext;

        ReactAppProvider(Context context) {
            this.appContext = context;
        }

        public ReactApplication getReactApplication() {
            // The application context must implement ReactApplication, or this cast throws
            // ClassCastException.
            return (ReactApplication) appContext.getApplicationContext();
        }

        public Handler createHandler() {
            // Each call creates a new Handler bound to the calling thread's Looper, and the
            // no-argument constructor requires that thread to have one.
            return new Handler();
        }
    }
}
