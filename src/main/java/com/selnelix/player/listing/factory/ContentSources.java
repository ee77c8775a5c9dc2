/*
 * Lazily creates and caches one data source for each kind of player row: continue watching,
 * watchlist, recommendations, series, channel and binge. Each getter builds its source on the
 * first call and returns that same instance afterwards. clearSources drops every cached source, so
 * the next getter call builds a new one. The VideoMetaData argument is read only when a source is
 * built, except for the binge source, which receives the latest metadata on every call.
 */
package com.selnelix.player.listing.factory;

import android.content.Context;

import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.data.model.Channel;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.datalayer.episode.EpisodeToVideoMetaDataConverter;
import com.selnelix.datalayer.episode.NextEpisodeToVideoMetaDataConverter;
import com.selnelix.domain.mytv.selection.MyTvSelector;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.player.bingenext.BingeModel;
import com.selnelix.player.bingenext.NextEpisodeRequesterFactory;
import com.selnelix.player.bingenext.SubtitleLoader;
import com.selnelix.player.base.ChannelLoader;
import com.selnelix.player.base.MyTvDataSource;
import com.selnelix.player.base.RecommendationLoader;
import com.selnelix.player.base.SeriesLoader;
import com.selnelix.player.model.VideoMetaData;

public class ContentSources {

    private final Context context;
    /**
     * These fields stay null until their getter first runs, and become null again after
     * clearSources.
     */
    private AsyncOperation<MyTvItem> watchlistSource;
    private AsyncOperation<MyTvItem> continueWatchingSource;
    private AsyncOperation<Recommendation> recommendationSource;
    private AsyncOperation<SeriesItem> seriesSource;
    private ChannelLoader channelSource;
    private SubtitleLoader playerSource;

    public ContentSources(Context context) {
        this.context = context;
    }

    public AsyncOperation<MyTvItem> getContinueWatchingSource() {
        if (continueWatchingSource == null) {
            continueWatchingSource = new MyTvDataSource(MyTvSelector.CONTINUE_WATCHING);
        }

        return continueWatchingSource;
    }

    public AsyncOperation<MyTvItem> getWatchlistSource() {
        if (watchlistSource == null) {
            watchlistSource = new MyTvDataSource(MyTvSelector.WATCHLIST);
        }

        return watchlistSource;
    }

    /**
     * A later call with different metadata still returns the loader built from the first call's
     * label.
     */
    public AsyncOperation<Recommendation> getRecommendationSource(VideoMetaData metaData) {
        if (recommendationSource == null) {
            recommendationSource = new RecommendationLoader(metaData.getLabel(), context);
        }

        return recommendationSource;
    }

    public AsyncOperation<SeriesItem> getSeriesSource(VideoMetaData metaData) {
        if (seriesSource == null) {
            seriesSource = new SeriesLoader(metaData.getLabel(), context);
        }

        return seriesSource;
    }

    /**
     * The cover URL from the first metadata passed is the one kept. ChannelLoader is returned
     * through its AsyncOperation<Channel> type.
     */
    public AsyncOperation<Channel> getChannelSource(VideoMetaData metaData) {
        if (channelSource == null) {
            channelSource = new ChannelLoader(context, metaData.getCoverUrl());
        }

        return channelSource;
    }

    public AsyncOperation<BingeModel> getBingeSource(VideoMetaData metaData) {
        if (playerSource == null) {
            playerSource = new SubtitleLoader(context, createDatalayerClient(), NextEpisodeRequesterFactory.INSTANCE.getRequester());
        }
        // Runs on every call, not only on creation, so the cached loader follows whichever
        // metadata was passed last.
        playerSource.setMetaData(metaData);

        return playerSource;
    }

    private NextEpisodeToVideoMetaDataConverter createDatalayerClient() {
        return new NextEpisodeToVideoMetaDataConverter(new EpisodeToVideoMetaDataConverter());
    }

    /**
     * Only drops this object's references. Anything that already took a source, such as
     * ListPresenterProvider in its constructor, keeps the old instance.
     */
    public void clearSources() {
        continueWatchingSource =  null;
        watchlistSource =  null;
        recommendationSource =  null;
        channelSource =  null;
        playerSource =  null;
        seriesSource = null;
    }
}
