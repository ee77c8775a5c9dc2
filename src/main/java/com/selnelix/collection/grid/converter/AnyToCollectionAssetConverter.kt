/*
 * Wraps any input in a GridItem: a CollectionAssetUiModel is wrapped as it is, and any other value
 * is first run through the injected converter's convert. Because convert delegates to
 * toCollectionAssetUiModel, both calls give the same result.
 */
package com.selnelix.collection.grid.converter

import com.selnelix.collection.grid.GridItem
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.domain.convert.ListConverter

class AnyToCollectionAssetConverter(
    private val anyToCollectionAssetUiModelConverter: ListConverter<Any, CollectionAssetUiModel>
) : ListConverter<Any, GridItem>() {

    override fun convert(toBeTransformed: Any) = toCollectionAssetUiModel(toBeTransformed)

    fun toCollectionAssetUiModel(toBeTransformed: Any): GridItem =
        if (toBeTransformed !is CollectionAssetUiModel) {
            GridItem(anyToCollectionAssetUiModelConverter.convert(toBeTransformed))
        } else GridItem(toBeTransformed)
}
