/*
 * Builds and caches the presenter for each player row, keyed by the same view type numbers as
 * DefaultViewFactory. The constructor takes the four row sources from ContentSources once.
 * getAdapter then dispatches on view type to a private builder. On first use, each builder pairs
 * the cached source with a new mapper from ListFactory and the shared callback. Later requests for
 * the same type return the stored presenter.
 */
package com.selnelix.player.listing.factory;

import com.selnelix.corecomponents.data.model.Recommendation;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.libs.adapter.AsyncOperation;
import com.selnelix.libs.adapter.ListPresenter;
import com.selnelix.libs.adapter.MvpView;
import com.selnelix.libs.adapter.Source;
import com.selnelix.libs.morelikethis.MoreLikeThisLoader;
import com.selnelix.libs.mvp.paged.PagedPresenter;
import com.selnelix.libs.mvp.simple.SimplePresenter;
import com.selnelix.libs.tile.TileLoader;
import com.selnelix.player.PlayerView;
import com.selnelix.player.base.RecommendationRowMapper;
import com.selnelix.player.model.VideoMetaData;

public class ListPresenterProvider {
    private final ListFactory factory;
    private final VideoMetaData metaData;
    private ListPresenter continueWatchingAdapter;
    private ListPresenter recommendationAdapter;
    private ListPresenter watchlistAdapter;
    private ListPresenter seriesAdapter;
    private final AsyncOperation<MyTvItem> watchlistSource;
    private final AsyncOperation<MyTvItem> continueWatchingSource;
    private final AsyncOperation<Recommendation> recommendationSource;
    private final AsyncOperation<SeriesItem> seriesSource;
    private final MvpView.ItemView callback;
    private final PlayerView playerListener;

    public ListPresenterProvider(MvpView.ItemView callback, VideoMetaData videoMetaData, ContentSources source, ListFactory factory, PlayerView playerListener) {
        this.callback = callback;
        this.metaData = videoMetaData;
        this.factory = factory;
        // Sources are captured here, so clearing ContentSources afterwards does not change the
        // presenters this provider builds.
        this.watchlistSource = source.getWatchlistSource();
        this.continueWatchingSource = source.getContinueWatchingSource();
        this.recommendationSource = source.getRecommendationSource(videoMetaData);
        this.seriesSource = source.getSeriesSource(videoMetaData);
        this.playerListener = playerListener;
    }

    /**
     * Synchronized so that two threads asking for the same type cannot both see a null field in a
     * builder and create two presenters. The builders rely on being reached only through this
     * method.
     */
    public synchronized ListPresenter getAdapter(int viewType) {
        switch (viewType) {
            case 3: // recommendations
                return buildRecommendationAdapter();
            case 1: // continue watching
                // The asset id is read on every call but used only when the presenter is first
                // built.
                return buildContinueWatchingAdapter(this.metaData.getAssetId());
            case 2: // watchlist
                return buildWatchlistAdapter();
            case 0: // series tiles
                return buildSeriesAdapter(metaData.getAssetId());

            default:
                return null;
        }
    }

    private ListPresenter buildContinueWatchingAdapter(String videoId) {
        if (continueWatchingAdapter == null) {
            final Source<MyTvItem> myTvVideoSource = factory.createMyTvList(videoId, playerListener);
            continueWatchingAdapter = new SimplePresenter<>(continueWatchingSource, myTvVideoSource, callback);
        }

        return continueWatchingAdapter;
    }

    private ListPresenter buildRecommendationAdapter() {
        if (recommendationAdapter == null) {
            final RecommendationRowMapper listItemSource = factory.createListLayoutHelper();
            // After creation the presenter is marked selected through a cast to
            // MoreLikeThisLoader, because the field is typed as ListPresenter.
            recommendationAdapter = new MoreLikeThisLoader<>(recommendationSource, listItemSource, callback, false);
            ((MoreLikeThisLoader) recommendationAdapter).setSelected(true);
        }

        return recommendationAdapter;
    }

    private ListPresenter buildWatchlistAdapter() {
        if (watchlistAdapter == null) {
            final Source<MyTvItem> myListSource = factory.createMyTvItemList();
            // The watchlist row is the only one backed by a PagedPresenter. Continue watching uses
            // SimplePresenter and series uses TileLoader.
            watchlistAdapter = new PagedPresenter<>(watchlistSource, myListSource, callback);
        }

        return watchlistAdapter;
    }

    private ListPresenter buildSeriesAdapter(String videoId) {
        if (seriesAdapter == null) {
            final Source<SeriesItem> myTvVideoSource = factory.createSeriesList(videoId);
            seriesAdapter = new TileLoader<>(seriesSource, myTvVideoSource, callback);
        }

        return seriesAdapter;
    }
}
