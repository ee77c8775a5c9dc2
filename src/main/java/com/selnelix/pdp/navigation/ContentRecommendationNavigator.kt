/*
 * Opens a details page for a content recommendation by comparing its catalogue item type string
 * with ContentType values. Programmes go to the programme details screen and catalogue series go
 * to the series details screen, both built only from the item's endpoint. Any other type is logged
 * as a warning.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import com.selnelix.action.ActivityAction
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.domain.model2.Recommendation2 as ContentRecommendation
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.SeriesDetailsActivity
import timber.log.Timber

class ContentRecommendationNavigator(
    private val isFeatureEnabledUseCase: IsFeatureEnabled,
) : ActivityAction<ContentRecommendation> {
    override fun perform(item: ContentRecommendation, activity: Activity) {
        // The match is on each ContentType's exact value, so any type string that matches neither
        // branch starts no activity.
        when (item.catalogItemType) {
            ContentType.TYPE_ASSET_PROGRAMME.value -> {
                startProgrammeDetails(item, activity)
            }

            ContentType.TYPE_CATALOGUE_SERIES.value -> {
                activity.startActivity(SeriesDetailsActivity.createEndpointIntent(activity, item.endpoint))
            }

            else -> Timber.w("Could not navigate to Pdp with Recommendation and type ${item.catalogItemType}")
        }
    }

    private fun startProgrammeDetails(recommendation: ContentRecommendation, activity: Activity) {
        activity.startActivity(
            ProgrammeDetailsActivity.createIntent(
                activity = activity,
                endpoint = recommendation.endpoint
            )
        )
    }
}
