/*
 * Loads a series through the React dispatcher, keeps only the items that pass filterPlayable and
 * delivers them to an AsyncOperation listener. The private ReactCallback converts the raw map
 * using two feature flags, then filters, caches and forwards the items. Errors are turned into
 * messages by ErrorMessageResolver. A cached list, even an empty one, is replayed on later loads
 * without a new request.
 */
package com.selnelix.player.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.SeriesConverter;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.feature.Feature;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.player.tracks.ErrorMessageResolver;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;

import java.util.ArrayList;
import java.util.List;

public class SeriesLoader extends ReactDataLoader implements AsyncOperation<SeriesItem> {

    /**
     * Stays null until a result with items arrives; a null series or a null item list leaves it
     * null and the listener is not called.
     */
    private List<SeriesItem> seriesItems;
    private AsyncOperation.Callback<SeriesItem> listener;
    private String seriesId;
    private Context context;

    private final ReactCallback<Series> seriesCallback = new ReactCallback<Series>() {
        @Override
        public void handleResult(@Nullable Series series) {

            if (series != null && series.getItems() != null) {
                seriesItems = filterPlayable(series.getItems());
                if (listener != null) {
                    listener.onSuccess(seriesItems);
                }
            }
        }

        @Override
        public void handleEvent(@NonNull ReadableMap data) {
            emitError(data);
        }

        @Override
        public Series readData(@NonNull ReadableMap seriesReadMap) {
            // Both feature flags are read from the context on each conversion, so a change to them
            // affects the next request.
            return SeriesConverter.toSeries(seriesReadMap,
                    Feature.FEATURE_NEXT_AVAILABLE_EPISODE.isEnabled(context),
                    Feature.FEATURE_SUBTITLES_VOD.isEnabled(context));
        }

        private List<SeriesItem> filterPlayable(List<SeriesItem> seasons) {
            List<SeriesItem> result = new ArrayList<>();

            for (SeriesItem seriesItem : seasons) {
                // An item is kept only when its episode number is 0 and it is downloadable. For
                // example, from episode numbers 0, 0 and 3 where only the first is downloadable,
                // one item remains.
                if (seriesItem.getEpisodeNumber() == 0 && seriesItem.isDownloadable()) {
                    result.add(seriesItem);
                }
            }
            return result;
        }
    };

    /**
     * Package-level constructor that takes a provider; when it is null, initialize creates a
     * default one.
     */
    SeriesLoader(String seriesId, Context context, ReactAppProvider provider) {
        this.seriesId = seriesId;
        this.context = context;
        this.provider = provider;
    }

    public SeriesLoader(String seriesId, Context context) {
        this(seriesId, context, null);
    }


    @Override
    public void execute(Callback<SeriesItem> callback) {
        this.listener = callback;

        initialize(context);
    }

    @Override
    public void cancel() {
        // Only clears the listener; the request keeps running, so a late result is still cached
        // and replayed on the next execute.
        this.listener = null;
    }

    @Override
    public void loadContent(RNRequestDispatcherModule dispatcher) {
        // Any non-null cache is replayed here, including an empty list.
        if (seriesItems != null) {
            if (listener != null) {
                listener.onSuccess(seriesItems);
            }
        } else {
            dispatcher.getContentForPdpOnBackgroundThread(seriesCallback, seriesId,
                                                          true, ContentType.TYPE_CATALOGUE_SERIES.getValue());
        }
    }

    private void emitError(ReadableMap data) {
        if (listener != null) {
            listener.onError(new AsyncOperation.Error() {
                @Override
                public String getMessage() {
                    // The message is built only when getMessage is called, with a new resolver on
                    // each call.
                    ErrorMessageResolver resolver = new ErrorMessageResolver();
                    return resolver.resolveErrorMessage(context.getResources(), data);
                }
            });
        }
    }
}
