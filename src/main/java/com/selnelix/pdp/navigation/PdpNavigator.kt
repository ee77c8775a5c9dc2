/*
 * Acts as a single entry point that accepts any object and hands it to the navigator injected for
 * its runtime type. Two types are adapted first: a MyTvItem2 is converted to the older MyTvItem
 * form, and a DetailsItem is wrapped in a ProgrammeDetailsWrapper. Neither is given its own
 * navigator. Objects of any unlisted type only produce an error log.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import com.selnelix.action.ActivityAction
import com.selnelix.corecomponents.data.model.Recommendation
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.data.model.CatalogItem
import com.selnelix.data.model.DetailsItem
import com.selnelix.data.model.MyTvItem
import com.selnelix.data.model.SeriesItem
import com.selnelix.datalayer.mytv.MyTvItemConverter
import com.selnelix.domain.model.MyTvItem2
import com.selnelix.domain.model2.Recommendation2
import com.selnelix.pdp.ProgrammeDetailsWrapper
import timber.log.Timber

class PdpNavigator(
    private val pdpNavigatorFromCatalogueItem: ActivityAction<CatalogItem>,
    pdpNavigatorFromRecommendation: ActivityAction<Recommendation2>,
    pdpNavigatorFromOldRecommendation: ActivityAction<Recommendation>,
    pdpNavigatorFromOldMyTvItem: ActivityAction<MyTvItem>,
    pdpNavigatorFromDetailsItem: ActivityAction<ProgrammeDetailsWrapper>,
    pdpNavigatorFromOldSeriesItem: ActivityAction<SeriesItem>,
    pdpNavigatorFromCollectionAssetUiModel: ActivityAction<CollectionAssetUiModel>
) : ActivityAction<Any> {

    /**
     * Each constructor parameter except the catalogue one is stored under a shorter field name,
     * and the catalogue navigator is kept as a property directly.
     */
    private val recommendationNavigator: ActivityAction<Recommendation2> = pdpNavigatorFromRecommendation
    private val programmeDetailsNavigator: ActivityAction<ProgrammeDetailsWrapper> = pdpNavigatorFromDetailsItem
    private val oldRecommendationNavigator: ActivityAction<Recommendation> = pdpNavigatorFromOldRecommendation
    private val myTvItemNavigator: ActivityAction<MyTvItem> = pdpNavigatorFromOldMyTvItem
    private val seriesItemNavigator: ActivityAction<SeriesItem> = pdpNavigatorFromOldSeriesItem
    private val collectionAssetNavigator: ActivityAction<CollectionAssetUiModel> = pdpNavigatorFromCollectionAssetUiModel
    /**
     * The converter is created here rather than injected, and is used only for MyTvItem2.
     */
    private val pdpRepository = MyTvItemConverter()

    override fun perform(item: Any, activity: Activity) {
        // The branches are tested top to bottom, and the first type check that matches decides the
        // navigator.
        when (item) {
            is CatalogItem -> pdpNavigatorFromCatalogueItem.perform(item, activity)
            is Recommendation2 -> recommendationNavigator.perform(item, activity)
            is Recommendation -> oldRecommendationNavigator.perform(item, activity)
            is MyTvItem -> myTvItemNavigator.perform(item, activity)
            is MyTvItem2 -> myTvItemNavigator.perform(pdpRepository.map(item), activity)
            is DetailsItem -> programmeDetailsNavigator.perform(ProgrammeDetailsWrapper(item), activity)
            is ProgrammeDetailsWrapper -> programmeDetailsNavigator.perform(item, activity)
            is SeriesItem -> seriesItemNavigator.perform(item, activity)
            is CollectionAssetUiModel -> collectionAssetNavigator.perform(item, activity)
            else -> Timber.e("Cannot navigate to Pdp with $item")
        }
    }
}
