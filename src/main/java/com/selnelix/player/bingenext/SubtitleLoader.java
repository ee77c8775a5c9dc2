/*
 * Loads the next episode through a request dispatcher and fans the result out to waiting
 * callbacks. execute queues the caller under a lock on pendingCallbacks and, if no load is running
 * and nothing is cached, sets loading and calls initialize(context); loadContent sends
 * fetchNextEpisode with dataCallback and the slug. dataCallback turns the ReadableMap into a
 * BingeModel with the converter, and deliver or deliverError flushes the queue. setMetaData has to
 * be called first, since execute fails every queued callback while the metadata or slug is
 * missing.
 */
package com.selnelix.player.bingenext;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.model.binge.BingeRawData;
import com.selnelix.datalayer.episode.NextEpisodeToVideoMetaDataConverter;
import com.selnelix.feature.Feature;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.player.base.ReactDataLoader;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the next-episode model for the current metadata's slug and hands it to every callback
 * queued while a request was in flight. The first result is kept and replayed to later callers.
 * cancel() leaves it in place.
 */
public class SubtitleLoader extends ReactDataLoader implements AsyncOperation<BingeModel> {

    private final Context context;
    private List<Callback<BingeModel>> pendingCallbacks = new ArrayList<>();
    private NextEpisodeToVideoMetaDataConverter dataRepository;
    private BingeModel subtitleData;
    private boolean loading;
    private NextEpisodeRequester requestDispatcher;
    private VideoMetaData metaData;

    /**
     * Held in a field so cancel() can cancel the same instance that fetchNextEpisode was given.
     */
    private ReactCallback<BingeModel> dataCallback = new ReactCallback<BingeModel>() {
        @Override
        public BingeModel readData(ReadableMap readableMap) {
            // The subtitle feature toggle is read again at each conversion.
            return dataRepository.convert(new BingeRawData(readableMap, metaData, Feature.FEATURE_SUBTITLES_VOD.isEnabled(context)));
        }

        @Override
        public void handleResult(BingeModel subtitleData) {
            deliver(subtitleData);
        }

        @Override
        public void handleEvent(ReadableMap event) {
            // Any event from the request is treated as a failure and reported with a null error.
            deliverError(null);
        }
    };

    public SubtitleLoader(Context context, NextEpisodeToVideoMetaDataConverter dataRepository, NextEpisodeRequester requestDispatcher) {
        this.context = context;
        this.dataRepository = dataRepository;
        this.requestDispatcher = requestDispatcher;
    }

    @Override
    public void execute(Callback<BingeModel> callback) {
        synchronized (pendingCallbacks) {
            if (callback != null) {
                // Queued before the checks, so this caller is also reached by the error and
                // cached-result paths below.
                pendingCallbacks.add(callback);
            }
            // A null or empty slug fails all queued callbacks, not only this one.
            if (metaData == null || TextUtils.isEmpty(metaData.getSlug())) {
                deliverError(null);
                return;
            }

            if (subtitleData != null) {
                deliver(subtitleData);
                return;
            }

            // A load is already running, so this callback just waits for its result.
            if (loading) {
                return;
            }

            loading = true;
            initialize(context);
        }
    }

    @Override
    public void cancel() {
        synchronized (pendingCallbacks) {
            loading = false;
            // Queued callbacks are dropped without being told.
            pendingCallbacks.clear();
            cancelPendingRequest(dataCallback);
        }
    }

    @Override
    public void loadContent(RNRequestDispatcherModule rnRequestDispatcherModule) {
        if (metaData != null && metaData.getSlug() != null) {
            requestDispatcher.fetchNextEpisode(rnRequestDispatcherModule, dataCallback, metaData.getSlug());
        }
    }

    private void deliver(BingeModel subtitleData) {
        synchronized (pendingCallbacks) {
            this.subtitleData = subtitleData;
            this.loading = false;

            for (Callback<BingeModel> callback : pendingCallbacks) {
                // Each callback gets its own one-item list.
                ArrayList<BingeModel> items = new ArrayList<>();
                items.add(this.subtitleData);
                callback.onSuccess(items);
            }
            pendingCallbacks.clear();
        }
    }

    private void deliverError(Error error) {
        synchronized (pendingCallbacks) {
            // Failures are not cached, so the next execute starts a new load.
            loading = false;

            for (Callback<BingeModel> callback : pendingCallbacks) {
                callback.onError(error);
            }
            pendingCallbacks.clear();
        }
    }

    public void setMetaData(VideoMetaData metaData) {
        this.metaData = metaData;
    }
}
