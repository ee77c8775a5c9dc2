/*
 * Adapts the React data loader to the CatalogLoader contract for kids content. Load stores the
 * callback and starts initialization with the saved context, and loadContent asks the dispatcher
 * module for the kids rails. Results are converted with KidsDataConverter and always reported as
 * non-paged.
 */
package com.selnelix.react.collection;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.KidsDataConverter;
import com.selnelix.data.model.KidsData;
import com.selnelix.player.base.ReactDataLoader;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;

public class KidsDataLoader extends ReactDataLoader implements CatalogLoader<KidsData> {

    private Context context;
    private Callback<KidsData> callback;

    private final ReactCallback loaderCallback = new ReactCallback<KidsData>() {

        @Override
        public void handleResult(KidsData data) {
            // A null callback means cancel has run, so late results are dropped.
            if (callback != null) {
                callback.onSuccess(data, false);
            }
        }

        @Override
        public KidsData readData(ReadableMap readableMap) {
            return KidsDataConverter.toKidsData(readableMap);
        }

        @Override
        public void handleEvent(ReadableMap reactResult) {
            if (callback != null) {
                // The error carries no message
                callback.onError(() -> null);
            }
        }
    };

    public KidsDataLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadContent(RNRequestDispatcherModule rnRequestDispatcherModule) {
        rnRequestDispatcherModule.getKidsRails(loaderCallback);
    }

    @Override
    public void load(Callback<KidsData> callback) {
        // The callback is stored before initialize so that any result the request delivers can
        // find it.
        this.callback = callback;
        initialize(context);
    }

    @Override
    public void cancel() {
        // Clearing the callback after cancelling the request also silences a result that is
        // already in flight.
        cancelPendingRequest(loaderCallback);
        callback = null;
    }

}
