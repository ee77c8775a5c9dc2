/*
 * Creates the two content loaders from the context, account info and converter factory it was
 * given once. Callers supply the content key and the Handler that each loader posts its request
 * on.
 */
package com.selnelix.data;

import android.content.Context;
import android.os.Handler;

import com.selnelix.callbacks.AccountInfo;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.datalayer.assets.ConverterFactory;
import com.selnelix.feature.Feature;

public class LoaderFactory {

    private Context context;
    private AccountInfo accessChecker;
    private ConverterFactory converterFactory;

    public LoaderFactory(Context context, AccountInfo accessChecker, ConverterFactory converterFactory) {
        this.context = context;
        this.accessChecker = accessChecker;
        this.converterFactory = converterFactory;
    }

    /**
     * Watch-live loaders get their mapper from converterFactory and never see accessChecker.
     */
    public WatchLiveLoader createWatchLiveLoader(WatchLiveItem liveChannelItem, Handler handler) {
        return new WatchLiveLoader(context, liveChannelItem, handler, converterFactory.getTransformer());
    }

    public SeriesLoader createSeriesLoader(String uid, Handler handler) {
        // Both feature flags are read when the loader is made and passed by value, so a series
        // loader keeps the flag states from its creation time even if they change later.
        boolean hasNextAvailableEpisodeFeature = Feature.FEATURE_NEXT_AVAILABLE_EPISODE.isEnabled(context);
        boolean hasSubtitlesVodFeature = Feature.FEATURE_SUBTITLES_VOD.isEnabled(context);

        return new SeriesLoader(context, hasNextAvailableEpisodeFeature, hasSubtitlesVodFeature, uid, accessChecker, handler);
    }
}
