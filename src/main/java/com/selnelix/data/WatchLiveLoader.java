/*
 * Loads the Programme for one live item through the React request dispatcher and reports it to a
 * single listener. load stores the listener and initialises the base loader, while loadContent
 * picks the content id and posts the request onto the Handler. The response map is converted by
 * the injected mapper together with the live item and then passed to the listener; error events
 * reach the listener as a lazily built message. cancel withdraws the fixed callback and clears the
 * listener, which silences later results.
 */
package com.selnelix.data;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.react.collection.CatalogLoader;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.convert.ListMapper;
import com.selnelix.domain.model2.Programme;
import com.selnelix.pdp.convert.SourceToProgrammeConverter;
import com.selnelix.player.base.ReactDataLoader;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.services.ReactModules;
import com.selnelix.util.ReadableMapConverter;

import de.sky.online.R;

public class WatchLiveLoader extends ReactDataLoader implements CatalogLoader<Programme> {

    private WatchLiveItem liveItem;
    /**
     * The same instance is passed to cancelPendingRequest in cancel, so it must stay fixed
     * for the loader's lifetime.
     */
    private ReactCallback<Programme> callback = new ReactCallback<Programme>() {
        @Override
        public void handleResult(Programme result) {
            deliverResult(result);
        }

        @Override
        public Programme readData(ReadableMap catalogAsyncResponse) {
            return convert(catalogAsyncResponse);
        }

        public void deliverResult(Programme result) {
            // The listener is null after cancel, so late results are dropped.
            if (listener != null) {
                listener.onSuccess(result, false);
            }
        }

        @Override
        public void handleEvent(ReadableMap event) {
            if (listener != null) {
                // The message is wrapped in a supplier, so the lookup below runs only if the
                // listener asks for it.
                listener.onError(() -> getErrorMessage(event));
            }
        }

        private String getErrorMessage(ReadableMap event) {
            final String NO_RESULT_KEY = "errorDetail";

            // An errorDetail that is absent or not a string falls back to the localised no-data
            // label, read through the context's resources. A present string is trimmed, so "  Not
            // found " becomes "Not found".
            if (ReadableMapConverter.hasTypedKey(event, NO_RESULT_KEY, ReadableType.String)) {
                return event.getString(NO_RESULT_KEY).trim();
            } else {
                return ReactModules.getLocaliser().getLabel(context.getResources(), R.array.label_key_no_data);
            }
        }

        public Programme convert(ReadableMap readableMap) {
            // Each Source pairs the response map with the same liveItem, giving the mapper the
            // item's own fields alongside the response.
            return fetcher.map(new SourceToProgrammeConverter.Source(readableMap, liveItem));
        }
    };
    private Context context;
    private CatalogLoader.Callback<Programme> listener;
    private Handler handler;
    private ListMapper<SourceToProgrammeConverter.Source, Programme> fetcher;

    public WatchLiveLoader(Context context, WatchLiveItem liveItem, Handler handler,
                           ListMapper<SourceToProgrammeConverter.Source, Programme> fetcher) {
        this.context = context;
        this.liveItem = liveItem;
        this.handler = handler;
        this.fetcher = fetcher;
    }

    /**
     * Stores the listener and starts loading. The request itself is posted to the handler's queue.
     *
     * @param listener a catalog loading callback to receive the catalog results
     */
    @Override
    public void load(CatalogLoader.Callback<Programme> listener) {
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

    @Override
    public void loadContent(RNRequestDispatcherModule dispatcher) {
        String contentId;

        // The programme id wins when it is non-empty; a null or empty id falls back to the service
        // key. For example, programmeId "" with serviceKey "ch1" requests "ch1".
        if (!TextUtils.isEmpty(liveItem.getProgrammeId())) {
            contentId = liveItem.getProgrammeId();
        } else {
            contentId = liveItem.getServiceKey();
        }

        // The id is chosen here and captured by the lambda, so the request sent later from the
        // Handler's queue uses the value picked at this call.
        handler.post(() -> requestByContentId(dispatcher, contentId));
    }

    private void requestByContentId(RNRequestDispatcherModule dispatcher, String contentId) {
        dispatcher.getContentByContentID(callback, contentId);
    }

}
