/*
 * Routes each element of a mixed list to the converter for its runtime type, so one converter can
 * turn collection items, episodes, MyTv items, recommendations and shortforms into
 * CollectionAssetUiModel values. The five delegates are injected, and each is called through its
 * own map.
 */
package com.selnelix.collection.converter

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.model2.Episode2
import com.selnelix.domain.model2.Recommendation2
import com.selnelix.domain.model2.Shortform
import com.selnelix.domain.collection.CollectionItem
import com.selnelix.domain.model.MyTvItem2

class CollectionAssetConverter(
        private val collectionItemToCollectionAssetUiModelConverter: BaseCollectionConverter<CollectionItem>,
        private val episodeToCollectionAssetUiModelConverter: BaseCollectionConverter<Episode2>,
        private val myTvItemToCollectionAssetUiModelConverter: BaseCollectionConverter<MyTvItem2>,
        private val recommendationToCollectionAssetUiModelConverter: BaseCollectionConverter<Recommendation2>,
        private val shortformToCollectionAssetUiModelConverter: BaseCollectionConverter<Shortform>
) : BaseCollectionConverter<Any>() {

    override fun map(source: Any) = convert(source)

    /**
     * The type checks run in order and the first match wins. An object of any other type yields a
     * default CollectionAssetUiModel() instead of throwing, so an unknown entry still produces a
     * model.
     */
    override fun convert(toBeTransformed: Any): CollectionAssetUiModel =
            when (toBeTransformed) {
                is CollectionItem -> collectionItemToCollectionAssetUiModelConverter.map(toBeTransformed)
                is Episode2 -> episodeToCollectionAssetUiModelConverter.map(toBeTransformed)
                is MyTvItem2 -> myTvItemToCollectionAssetUiModelConverter.map(toBeTransformed)
                is Recommendation2 -> recommendationToCollectionAssetUiModelConverter.map(toBeTransformed)
                is Shortform -> shortformToCollectionAssetUiModelConverter.map(toBeTransformed)
                else -> CollectionAssetUiModel()
            }

}
