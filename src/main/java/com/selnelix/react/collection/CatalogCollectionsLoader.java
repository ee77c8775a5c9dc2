/*
 * Requests one page of catalog collections from the React Native request dispatcher and turns the
 * reply into CatalogData for a CatalogLoader callback. load and loadMore store the callback and
 * page offset in fields, then call initialize from the base class. loadContent issues the request
 * with those stored values, and the listener reads them again when the reply arrives. A new
 * loadMore call therefore replaces the callback and offset of any request still in flight, and
 * cancel clears the callback.
 */
package com.selnelix.react.collection;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.model.CatalogData;
import com.selnelix.player.base.ReactDataLoader;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.services.ReactModules;
import com.selnelix.util.ReadableMapConverter;

import de.sky.online.R;

/**
 * A {@link CatalogLoader} implementation to load a list of collections from RN.
 */

public class CatalogCollectionsLoader extends ReactDataLoader implements PagedDataLoader<CatalogData> {

    private final String collectionId;
    private final int itemsLimit;
    private final boolean paginated;
    private final boolean createHero;
    private Context context;
    private int offset;
    private CatalogLoader.Callback<CatalogData> callback;

    /**
     * Raw ReactCallback. readData() produces CatalogData, which handleResult then casts.
     */
    @SuppressWarnings("unchecked")
    private ReactCallback<CatalogData> listener = new ReactCallback() {

        @Override
        public void handleResult(final Object data) {
            onSuccess((CatalogData) data);
        }

        @Override
        public Object readData(final ReadableMap result) {
            return parse(result);
        }

        public void onSuccess(final CatalogData data) {
            if (callback != null) {
                callback.onSuccess(data, true);
            }
        }

        @Override
        public void handleEvent(final ReadableMap errorResponse) {
            if (callback != null) {
                // The message is built lazily, only when the callback asks the supplier for it.
                callback.onError(() -> errorMessage(errorResponse));
            }
        }

        // Uses the trimmed errorDetail when it is present as a string. Otherwise it uses the
        // localised no-data label, looked up through the loader's context.
        private String errorMessage(final ReadableMap errorResponse) {
            String errorMessage = null;
            if (ReadableMapConverter.hasTypedKey(errorResponse, "errorDetail", ReadableType.String)) {
                errorMessage = errorResponse.getString("errorDetail").trim();
            } else {
                errorMessage = ReactModules.getLocaliser()
                        .getLabel(context.getResources(), R.array.label_key_no_data);
            }
            return errorMessage;
        }

        public CatalogData parse(final ReadableMap result) {
            // Only the first page (offset 0) can produce a hero item. The offset is read when the
            // reply is parsed, not when the request was sent.
            return CatalogDataConverter.toCatalogData(result, createHero && offset == 0);
        }
    };

    CatalogCollectionsLoader(Context context, String collectionId, int itemsLimit, boolean paginated, boolean createHero) {
        this.collectionId = collectionId;
        this.itemsLimit = itemsLimit;
        this.paginated = paginated;
        this.createHero = createHero;
        this.context = context;
    }

    @Override
    public void load(final CatalogLoader.Callback<CatalogData> callback) {
        // A plain load asks for the first page, at offset 0.
        loadMore(callback, 0);
    }

    @Override
    public void loadMore(final CatalogLoader.Callback<CatalogData> callback, final int offset) {
        this.callback = callback;
        this.offset = offset;
        initialize(context);
    }

    @Override
    public void cancel() {
        super.cancelPendingRequest(listener);
        // Once the callback is null, a reply that still arrives is ignored.
        callback = null;
    }

    @Override
    public void loadContent(final RNRequestDispatcherModule dispatcherModule) {
        dispatcherModule.getCatalogCollections(listener, collectionId, offset, itemsLimit, paginated);
    }
}
