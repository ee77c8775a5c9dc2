/*
 * Starts the series details screen for any series item. The intent is built from the item's fields
 * plus a Series converted from the item, with null as the final argument.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.selnelix.action.ActivityAction
import com.selnelix.data.converter.SeriesItemConverter
import com.selnelix.data.model.SeriesItem
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.pdp.SeriesDetailsActivity

class SeriesItemNavigator(
    private val isFeatureEnabledUseCase: IsFeatureEnabled
) : ActivityAction<com.selnelix.data.model.SeriesItem> {
    override fun perform(item: SeriesItem, activity: Activity) {
        activity.startActivity(createIntent(activity, item))
    }

    /**
     * There is no type check here, so every SeriesItem goes to the series screen, and its palette
     * is passed without conversion.
     */
    private fun createIntent(context: Context, item: SeriesItem): Intent =
        SeriesDetailsActivity.createSeriesIntent(
            context,
            item.rating,
            item.colorPalette,
            item.endpoint,
            item.id,
            item.sequence,
            item.episodeNumber,
            item.state,
            SeriesItemConverter.toSeries(item),
            null
        )
}
