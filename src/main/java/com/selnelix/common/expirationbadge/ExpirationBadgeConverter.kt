/*
 * Picks the badge converter that matches an item's runtime type and delegates to it, so one
 * converter can serve lists that mix playable, episode, recommendation, watchlist and collection
 * items. Items of any other type get a badge model holding null instead of an error.
 */
package com.selnelix.common.expirationbadge

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.mvp.simple.PlayableItem
import com.selnelix.libs.tile.MoreEpisodesItem
import com.selnelix.libs.morelikethis.MoreLikeThisItem
import com.selnelix.libs.mvp.paged.WatchListItem

class ExpirationBadgeConverter(
    private val continueWatchingToExpirationUiModelConverter: ContinueWatchingConverter,
    private val moreEpisodesToExpirationBadgeUiModelConverter: MoreEpisodesConverter,
    private val moreLikeThisToExpirationBadgeUiModelConverter: MoreLikeThisConverter,
    private val watchlistToExpirationBadgeUiModelConverter: WatchlistConverter,
    private val collectionAssetUiModelToExpirationBadgeUiModelConverter: ListConverter<CollectionAssetUiModel, ExpirationBadgeUiModel>
) : ListConverter<Any, ExpirationBadgeUiModel>() {

    override fun convert(toBeTransformed: Any): ExpirationBadgeUiModel {
        // The checks run top to bottom, so an object matching more than one branch goes to the
        // first; for example, a PlayableItem that is also a WatchListItem is handled by the
        // continue-watching converter.
        return when (toBeTransformed) {
            is PlayableItem -> continueWatchingToExpirationUiModelConverter.convert(toBeTransformed)
            is MoreEpisodesItem -> moreEpisodesToExpirationBadgeUiModelConverter.convert(toBeTransformed)
            is MoreLikeThisItem -> moreLikeThisToExpirationBadgeUiModelConverter.convert(toBeTransformed)
            is WatchListItem -> watchlistToExpirationBadgeUiModelConverter.convert(toBeTransformed)
            is CollectionAssetUiModel -> collectionAssetUiModelToExpirationBadgeUiModelConverter.convert(toBeTransformed)
            else -> ExpirationBadgeUiModel(null)
        }
    }
}
