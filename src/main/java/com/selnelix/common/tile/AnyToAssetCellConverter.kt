/*
 * Turns any data or domain item into an AssetCellUiModel by checking its runtime type and passing
 * it to the matching cell converter. A MyTvItem2 is first mapped to MyTvItem so it goes through
 * the same converter as that type. An input with no matching branch gives a model whose ten
 * constructor arguments are all null.
 */
package com.selnelix.common.tile

import com.selnelix.corecomponents.view.asset.AssetCellUiModel
import com.selnelix.data.model.CatalogItem
import com.selnelix.data.model.MyTvItem
import com.selnelix.datalayer.mytv.MyTvItemConverter
import com.selnelix.domain.episode.model.Episode
import com.selnelix.domain.model.MyTvItem2
import com.selnelix.domain.model2.Recommendation2
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.morelikethis.MoreLikeThisItem
import com.selnelix.libs.mvp.paged.WatchListItem
import com.selnelix.libs.mvp.simple.PlayableItem
import com.selnelix.libs.tile.MoreEpisodesItem

/**
 * Converter from our data classes and Domain classes to grid assets
 *
 * Each supported input type is handed to its own [ListConverter]; any other input
 * results in an empty [AssetCellUiModel].
 */
internal class AnyToAssetCellConverter(
    private val catalogItemToAssetCellUiModelConverter: CatalogItemCellConverter,
    private val continueWatchingToAssetCellUiModelConverter: ContinueWatchingCellConverter,
    private val moreEpisodesToCellUiModelConverter: MoreEpisodesCellConverter,
    private val moreLikeThisToCellUiModelConverter: MoreLikeThisCellConverter,
    private val watchlistToCellUiModelConverter: ContentRowTileConverter,
    private val myTvToCellUiModelConverter: MyTvCellConverter,
    private val recommendationToAssetCellUiModelConverter: ContentTileConverter,
    private val episodeToAssetCellUiModelConverter: EpisodeCellConverter,
    private val myTvItemToOldMyTvItemConverter: MyTvItemConverter,
    private val shortFormToAssetCellUiModelConverter: ListingTileConverter,
) : ListConverter<Any, AssetCellUiModel>() {

    /**
     * Entry point for list conversion; it returns exactly what toCellUiModel returns, so callers
     * can use either method.
     */
    override fun convert(toBeTransformed: Any) = toCellUiModel(toBeTransformed)

    /**
     * The branches are tested top to bottom and the first matching type wins. If an input
     * implements more than one listed type, reordering the branches changes which converter
     * handles it. Some targets are called through toCellUiModel and others through convert,
     * according to the method each converter exposes. The else branch never throws, so unsupported
     * inputs become blank cells instead of errors.
     */
    @Suppress("ComplexMethod")
    fun toCellUiModel(toBeTransformed: Any): AssetCellUiModel =
        when (toBeTransformed) {
            is CatalogItem -> catalogItemToAssetCellUiModelConverter.toCellUiModel(toBeTransformed)
            is MyTvItem2 -> myTvToCellUiModelConverter.toCellUiModel(
                myTvItemToOldMyTvItemConverter.map(toBeTransformed)
            )
            is MyTvItem -> myTvToCellUiModelConverter.toCellUiModel(toBeTransformed)
            is Recommendation2 -> recommendationToAssetCellUiModelConverter.convert(toBeTransformed)
            is Episode -> episodeToAssetCellUiModelConverter.toCellUiModel(toBeTransformed)
            is PlayableItem -> continueWatchingToAssetCellUiModelConverter.toCellUiModel(toBeTransformed)
            is MoreEpisodesItem -> moreEpisodesToCellUiModelConverter.toCellUiModel(toBeTransformed)
            is WatchListItem -> watchlistToCellUiModelConverter.convert(toBeTransformed)
            is MoreLikeThisItem -> moreLikeThisToCellUiModelConverter.toCellUiModel(toBeTransformed)
            is Shortform -> shortFormToAssetCellUiModelConverter.convert(toBeTransformed)
            else -> AssetCellUiModel(null, null, null, null, null, null, null, null, null, null)
        }
}
