/*
 * Base class for category loaders that go through the React Native request dispatcher. load stores
 * the callback, looks up RNRequestDispatcherModule in the current React context through the
 * application singleton, and passes it to the subclass's fetch. The shared listener parses replies
 * with the subclass's parseResponse and forwards them to the stored callback. When no React
 * context or module is available, load only logs, and the callback is never called.
 */
package com.selnelix.react.collection;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.NowTVApp;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.model.CategoriesData;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;

import timber.log.Timber;

/**
 * A {@link CatalogLoader} that loads categories through the RN request dispatcher module.
 */
public abstract class RequestDispatcherLoader implements CatalogLoader<CategoriesData> {

    /**
     * This is package-private so subclasses can report errors from fetch; load sets it before
     * fetch runs.
     */
    CatalogLoader.Callback<CategoriesData> callback;

    abstract CategoriesData parseResponse(ReadableMap result);

    abstract void fetch(RNRequestDispatcherModule dispatcher);

    /**
     * cancel passes this same instance to cancelRequest.
     */
    ReactCallback listener = new ReactCallback() {

        @Override
        public void handleResult(Object data) {
            onSuccess((CategoriesData) data);
        }

        @Override
        public Object readData(ReadableMap result) {
            return parse(result);
        }

        public void onSuccess(final CategoriesData data) {
            if (callback != null) {
                callback.onSuccess(data, true);
            }
        }

        @Override
        public void handleEvent(ReadableMap errorResponse) {
            // The error content is ignored, and the supplier always returns null.
            if (callback != null) {
                callback.onError(() -> errorMessage());
            }
        }

        public CategoriesData parse(ReadableMap result) {
            return parseResponse(result);
        }
    };

    RequestDispatcherLoader() {}

    @Override
    public void load(final CatalogLoader.Callback<CategoriesData> callback) {
        this.callback = callback;

        final RNRequestDispatcherModule dispatcherModule = getDispatcher();
        if (dispatcherModule != null) {
            fetch(dispatcherModule);
        } else Timber.d("No request dispatcher defined to get collections");
    }

    @Override
    public void cancel() {
        // cancel leaves the callback set, and does nothing when no dispatcher can be found.
        final RNRequestDispatcherModule dispatcherModule = getDispatcher();
        if (dispatcherModule != null) {
            dispatcherModule.cancelRequest(listener);
        }
    }

    private RNRequestDispatcherModule getDispatcher() {
        RNRequestDispatcherModule dispatcherModule = null;
        ReactContext reactContext = getReactContext();
        if (reactContext != null) {
            dispatcherModule = reactContext.getNativeModule(RNRequestDispatcherModule.class);
        } else Timber.d("ReactInstanceManager not defined");
        return dispatcherModule;
    }

    /**
     * Returns null when the host has no instance manager, or when no React context has been
     * created yet.
     */
    private ReactContext getReactContext() {
        ReactContext context = null;
        ReactInstanceManager reactManager = NowTVApp.getInstance().getReactNativeHost()
                .getReactInstanceManager();
        if (reactManager != null) {
            context = reactManager.getCurrentReactContext();
        }
        return context;
    }

    private static String errorMessage() {
        return null;
    }

}
