/*
 * Opens programme or series details for a recommendation, keyed by its content type string. The
 * recommendation's deep link serves as the page endpoint, and no poster or parent intent is
 * passed. For series, a Series is first assembled from the recommendation's display fields through
 * toSeries, while programmes get no series. Any type other than these two is logged and nothing is
 * started.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import com.facebook.react.common.annotations.VisibleForTesting
import com.selnelix.action.ActivityAction
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.data.model.Recommendation
import com.selnelix.data.model.Series
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.pdp.BasePdpActivity
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.SeriesDetailsActivity
import timber.log.Timber

class RecommendationNavigator(
    private val isFeatureEnabledUseCase: IsFeatureEnabled,
    private val oldColorPaletteToColorPaletteConverter: ListMapper<ColorPalette, com.selnelix.domain.convert.model.ColorPalette2>
) : ActivityAction<Recommendation> {

    override fun perform(item: Recommendation, activity: Activity) {
        // Matching is on exact ContentType values, and any other recommendation kind falls to the
        // warning.
        when (item.contentType) {
            ContentType.TYPE_ASSET_PROGRAMME.value -> {
                startProgrammeDetails(item, activity)
            }

            ContentType.TYPE_CATALOGUE_SERIES.value -> {
                val series = toSeries(item)
                // colorPalette is nullable, so the converter runs only when a palette is present
                // and null is passed otherwise. The page is opened at the recommendation's endpoint
                // (its deep link) under its title.
                activity.startActivity(
                    BasePdpActivity.createIntent(
                        context = activity,
                        aClass = SeriesDetailsActivity::class.java,
                        poster = null,
                        colorPalette = item.colorPalette?.let { oldColorPaletteToColorPaletteConverter.map(it) },
                        endpoint = item.deepLink,
                        title = item.title,
                        series = series,
                        parentIntent = null,
                        )
                    )
            }

            else -> Timber.w("Could not navigate to Pdp with OldRecommendation and catalogType ${item.contentType}")
        }
    }

    /**
     * Copies recommendation fields into a Series builder, with the synopsis filling both
     * description and synopsis. Fields such as the title are not set, so only these six builder
     * calls shape the result. It is public only so tests can call it directly.
     */
    @VisibleForTesting
    fun toSeries(item: Recommendation): Series = Series.builder()
        .imageUrl(item.imageUrl)
        .subtitle(item.subtitle)
        .description(item.synopsis)
        .synopsis(item.synopsis)
        .badgeUrl(item.badgeUrl)
        .backgroundImageUrl(item.backgroundImageUrl)
        .build()

    /**
     * Mirrors the series branch but targets the programme screen with series set to null. The
     * programme page therefore gets the deep link and title but no Series data.
     */
    private fun startProgrammeDetails(recommendation: Recommendation, activity: Activity) {
        activity.startActivity(
            BasePdpActivity.createIntent(
                context = activity,
                aClass = ProgrammeDetailsActivity::class.java,
                poster = null,
                colorPalette = recommendation.colorPalette?.let { oldColorPaletteToColorPaletteConverter.map(it) },
                endpoint = recommendation.deepLink,
                title = recommendation.title,
                series = null,
                parentIntent = null,
                )
        )
    }
}
