package com.selnelix.data;

import android.content.Context;
import android.os.Handler;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.player.base.ReactDataLoader;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.services.ReactModules;
import com.selnelix.util.ReadableMapConverter;

import de.sky.online.R;

/**
 * Retrieval of content details through react modules.
 * Subclasses are created through a factory.
 */
public abstract class ContentLoader<T> extends ReactDataLoader implements CatalogLoader<T> {

    private Context context;
    private final Handler handler;
    private CatalogLoader.Callback<T> listener;
    /**
     * This one callback instance lives as long as the loader. cancel passes this same
     * object to cancelPendingRequest, so it must not be replaced between start and cancel.
     */
    private ReactCallback<T> callback = new ReactCallback<T>() {

        @Override
        public void handleResult(T result) {
            // The listener is null after cancel, so a late result is dropped instead of
            // delivered.
            if (listener != null) {
                listener.onSuccess(result, false);
            }
        }

        @Override
        public void handleEvent(ReadableMap event) {
            if (listener != null) {
                // The message is built lazily, only when the listener asks for it.
                listener.onError(() -> getErrorMessage(event));
            }
        }

        private String getErrorMessage(ReadableMap event) {
            final String NO_RESULT_KEY = "errorDetail";

            // A string errorDetail from the event is used, trimmed. Otherwise the localised
            // no-data label is used.
            if (ReadableMapConverter.hasTypedKey(event, NO_RESULT_KEY, ReadableType.String)) {
                return event.getString(NO_RESULT_KEY).trim();
            } else {
                return ReactModules.getLocaliser().getLabel(context.getResources(), R.array.label_key_no_data);
            }
        }

        @Override
        public T readData(ReadableMap catalogAsyncResponse) {
            return parseResponse(catalogAsyncResponse);
        }
    };
    private String contentId;
    private AccountInfo accessChecker;
    private String detailsType;

    abstract T parseResponse(ReadableMap map);

    ContentLoader(final Context pContext, final String pContentId,
                  final AccountInfo pAccessChecker, final Handler pHandler, String pDetailsType) {
        this.detailsType = pDetailsType;
        this.context = pContext;
        this.contentId = pContentId;
        this.accessChecker = pAccessChecker;
        this.handler = pHandler;
    }

    /**
     * Stores the listener and starts loading. The request itself is posted to the handler's queue.
     *
     * @param listener a catalog loading callback to receive the catalog results
     */
    @Override
    public void load(CatalogLoader.Callback<T> listener) {
        // Stored before initialize, so the listener is in place before any request starts.
        this.listener = listener;
        initialize(context);
    }

    /**
     * Cancels the pending request and drops the listener.
     */
    @Override
    public void cancel() {
        super.cancelPendingRequest(callback);
        listener = null;
    }

    private void attachDispatcher(final RNRequestDispatcherModule pDispatcher) {
        // The signed-in state is read from accessChecker each time a request is made, not at
        // construction.
        pDispatcher.getContentForDetails(callback, contentId, isFeatureEnabled(), detailsType);
    }

    @Override
    public void loadContent(final RNRequestDispatcherModule pDispatcher) {
        // The dispatcher call runs on the handler's thread, not on the caller's.
        handler.post(() -> attachDispatcher(pDispatcher));
    }

    private boolean isFeatureEnabled() {
        return accessChecker.isSignedIn();
    }
}
