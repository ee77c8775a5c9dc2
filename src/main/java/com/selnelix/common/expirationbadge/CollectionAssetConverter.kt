/*
 * Turns a collection asset UI model into an expiration badge model by passing its availability
 * info straight through, one item at a time via the list converter base.
 */
package com.selnelix.common.expirationbadge

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeUiModel
import com.selnelix.domain.convert.ListConverter

class CollectionAssetConverter : ListConverter<CollectionAssetUiModel, ExpirationBadgeUiModel>() {

    override fun convert(toBeTransformed: CollectionAssetUiModel): ExpirationBadgeUiModel {
        return ExpirationBadgeUiModel(toBeTransformed.availabilityInfo)
    }

}
