/*
 * Builds an expiration badge model for a watchlist item from its url; it is one of the delegates
 * of the type-dispatching badge converter.
 */
package com.selnelix.common.expirationbadge

import com.selnelix.corecomponents.view.widget.expirationbadge.ExpirationBadgeUiModel
import com.selnelix.domain.convert.ListConverter
import com.selnelix.libs.mvp.paged.WatchListItem

open class WatchlistConverter : ListConverter<WatchListItem, ExpirationBadgeUiModel>() {

    override fun convert(toBeTransformed: WatchListItem): ExpirationBadgeUiModel {
        return ExpirationBadgeUiModel(toBeTransformed.url)
    }

}
