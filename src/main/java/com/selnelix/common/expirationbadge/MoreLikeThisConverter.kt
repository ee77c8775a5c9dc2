/*
 * Builds an expiration badge model for a more-like-this item from its url; it is one of the
 * delegates chosen by the type-dispatching badge converter.
 */
package com.selnelix.common.expirationbadge

import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.morelikethis.MoreLikeThisItem

open class MoreLikeThisConverter : ListConverter<MoreLikeThisItem, ExpirationBadgeUiModel>() {

    override fun convert(toBeTransformed: MoreLikeThisItem): ExpirationBadgeUiModel {
        return ExpirationBadgeUiModel(toBeTransformed.url)
    }

}
