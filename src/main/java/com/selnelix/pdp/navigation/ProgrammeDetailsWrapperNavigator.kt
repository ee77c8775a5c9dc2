/*
 * Starts the details screen that matches a wrapped details item, after resolving its raw type
 * string to a ContentType. Programmes and shortform types share one path that builds a programme
 * intent carrying the wrapper's programme. Catalogue series and episodes both open the series
 * screen with a series converted from the details item. Every intent built here passes the current
 * activity's intent along as the parent, and an unresolved type is only logged.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import com.selnelix.action.ActivityAction
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.data.converter.DetailsConverter
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.pdp.BasePdpActivity
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.ProgrammeDetailsWrapper
import com.selnelix.pdp.SeriesDetailsActivity
import timber.log.Timber

class ProgrammeDetailsWrapperNavigator(
    private val isFeatureEnabledUseCase: IsFeatureEnabled,
    private val oldColorPaletteToColorPaletteConverter: ListMapper<ColorPalette, com.selnelix.domain.convert.model.ColorPalette2>
) : ActivityAction<ProgrammeDetailsWrapper> {

    override fun perform(programmeDetailsWrapper: ProgrammeDetailsWrapper, activity: Activity) {
        val detailsItem = programmeDetailsWrapper.detailsItem
        // contentType may be null, as the safe call below allows. In that case none of the checks
        // match and the warning branch runs.
        val contentType = ContentType.fromValue(detailsItem.type)
        // Branches are tested in order, so a programme type is always taken by the first branch
        // before the shortform check is reached.
        when {
            contentType == ContentType.TYPE_ASSET_PROGRAMME -> navigateToProgrammeDetails(activity, programmeDetailsWrapper)
            // other content types that are also shown on the programme details page
            contentType?.isShortform == true -> navigateToProgrammeDetails(activity, programmeDetailsWrapper)
            contentType == ContentType.TYPE_CATALOGUE_SERIES -> {
                activity.startActivity(
                    BasePdpActivity.createIntent(
                        context = activity,
                        aClass = SeriesDetailsActivity::class.java,
                        poster = detailsItem.sectionNavigation,
                        colorPalette = detailsItem.colorPalette?.let { oldColorPaletteToColorPaletteConverter.map(it) },
                        endpoint = detailsItem.endpoint,
                        title = detailsItem.title,
                        series = DetailsConverter.toSeries(detailsItem),
                        parentIntent = activity.intent
                    )
                )
            }
            // Episodes also open the series screen, adding season, episode number and identifier.
            // Unlike the series branch, the palette is handed over unconverted.
            contentType == ContentType.TYPE_ASSET_EPISODE -> {
                activity.startActivity(
                    SeriesDetailsActivity.createSeriesIntent(
                        activity,
                        detailsItem.sectionNavigation,
                        detailsItem.colorPalette,
                        detailsItem.endpoint,
                        detailsItem.title,
                        detailsItem.seasonNumber,
                        detailsItem.episodeNumber,
                        detailsItem.identifier,
                        DetailsConverter.toSeries(detailsItem),
                        activity.intent
                    )
                )
            }
            else -> Timber.w("Could not navigate to Pdp with DetailsItem and catalogType ${detailsItem.type}")
        }
    }

    /**
     * This is the single entry that both the programme and shortform branches call. It only
     * forwards to startProgrammeDetails with the arguments in swapped order.
     */
    private fun navigateToProgrammeDetails(activity: Activity, item: ProgrammeDetailsWrapper) {
        startProgrammeDetails(item, activity)
    }

    /**
     * Uses the programme-specific intent builder, which takes the wrapper's programme object
     * rather than a series. A null endpoint is replaced by an empty string before the intent is
     * built.
     */
    private fun startProgrammeDetails(item: ProgrammeDetailsWrapper, activity: Activity) {
        val detailsItem = item.detailsItem
        activity.startActivity(
            BasePdpActivity.createProgrammeIntent(
                context = activity,
                cls = ProgrammeDetailsActivity::class.java,
                poster = detailsItem.sectionNavigation,
                colorPalette = detailsItem.colorPalette?.let { oldColorPaletteToColorPaletteConverter.map(it) },
                pdpEndpoint = detailsItem.endpoint ?: "",
                programme = item.programme,
                title = detailsItem.title,
                parentIntent = activity.intent
            )
        )
    }
}
