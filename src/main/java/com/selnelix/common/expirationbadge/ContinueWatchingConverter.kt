/*
 * Builds an expiration badge model for a playable item from the item's url alone; the class is
 * open, so subclasses may override convert.
 */
package com.selnelix.common.expirationbadge

import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.mvp.simple.PlayableItem

open class ContinueWatchingConverter : ListConverter<PlayableItem, ExpirationBadgeUiModel>() {

    override fun convert(toBeTransformed: PlayableItem): ExpirationBadgeUiModel {
        return ExpirationBadgeUiModel(toBeTransformed.url)
    }

}
