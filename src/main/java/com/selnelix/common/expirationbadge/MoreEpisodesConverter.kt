/*
 * Builds an expiration badge model for a more-episodes tile from its url; it is one of the
 * delegates chosen by the type-dispatching badge converter.
 */
package com.selnelix.common.expirationbadge

import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.tile.MoreEpisodesItem

open class MoreEpisodesConverter : ListConverter<MoreEpisodesItem, ExpirationBadgeUiModel>() {


    override fun convert(toBeTransformed: MoreEpisodesItem): ExpirationBadgeUiModel {
        return ExpirationBadgeUiModel(toBeTransformed.url)
    }

}
