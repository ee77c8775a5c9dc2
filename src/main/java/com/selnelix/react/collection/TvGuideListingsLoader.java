/*
 * Fetches TV guide listings between a start time and an end time through the React data loader,
 * mapping each response with CatalogDataMapper using the context's resources. Results are always
 * reported as non-paged, and they are dropped once cancel has run.
 */
package com.selnelix.react.collection;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.model.CatalogData;
import com.selnelix.player.base.ReactDataLoader;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;

class TvGuideListingsLoader extends ReactDataLoader implements CatalogLoader<CatalogData> {

    private String startTime;
    private String endTime;
    private Context context;
    private Callback<CatalogData> callback;
    private ReactCallback<CatalogData> loaderCallback = new ReactCallback<CatalogData>() {

        @Override
        public void handleResult(CatalogData data) {
            if (callback != null) {
                callback.onSuccess(data, false);
            }
        }

        @Override
        public CatalogData readData(ReadableMap readableMap) {
            // The context is needed here as well as for initialize, because the mapper formats
            // each subtitle from a string resource.
            return CatalogDataMapper.toCatalogData(context.getResources(), readableMap);
        }

        @Override
        public void handleEvent(ReadableMap reactResult) {
            // Unlike handleResult, an event is also ignored when its payload is null.
            if (callback != null && reactResult != null) {
                // The error carries no message
                callback.onError(() -> null);
            }
        }
    };

    TvGuideListingsLoader(Context context, String startTime, String endTime) {
        this.context = context;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void load(final Callback<CatalogData> callback) {
        this.callback = callback;
        initialize(context);
    }

    @Override
    public void cancel() {
        cancelPendingRequest(loaderCallback);
        callback = null;
    }

    @Override
    public void loadContent(RNRequestDispatcherModule rnRequestDispatcherModule) {
        // The time strings are passed on unchanged, start first and then end.
        rnRequestDispatcherModule.getTvGuideChannelListings(loaderCallback, startTime, endTime);
    }
}
