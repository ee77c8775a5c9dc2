/*
 * Creates the Source mappers that turn loaded records into adapter items for each player row.
 * Every mapper gets the shared context, and some also get the age rating badge model. Nothing is
 * cached: each call returns a new mapper.
 */
package com.selnelix.player.listing.factory;

import android.content.Context;

import com.selnelix.data.model.MyTvItem;
import com.selnelix.data.model.SeriesItem;
import com.selnelix.libs.adapter.Source;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadgeModel;
import com.selnelix.player.PlayerView;
import com.selnelix.player.base.ContinueWatchingRowMapper;
import com.selnelix.player.base.MyTvItemListMapper;
import com.selnelix.player.base.RecommendationRowMapper;
import com.selnelix.player.base.SeriesItemRowMapper;

public class ListFactory {
    private final Context context;
    private AgeRatingBadgeModel ageRatingBadge;

    public ListFactory(Context context, AgeRatingBadgeModel ageRatingBadge) {
        this.context = context;
        this.ageRatingBadge = ageRatingBadge;
    }

    /**
     * The video id and player view go only to the continue watching mapper. The watchlist mapper
     * below needs neither.
     */
    public Source<MyTvItem> createMyTvList(String videoId, PlayerView playerView) {
        return new ContinueWatchingRowMapper(context, playerView, videoId, ageRatingBadge);
    }

    public RecommendationRowMapper createListLayoutHelper() {
        return new RecommendationRowMapper(context);
    }

    public Source<MyTvItem> createMyTvItemList() {
        return new MyTvItemListMapper(context);
    }

    public Source<SeriesItem> createSeriesList(String videoId) {
        return new SeriesItemRowMapper(context, videoId, ageRatingBadge);
    }
}
