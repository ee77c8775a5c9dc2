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

/**
 * Routes a ProgrammeDetailsWrapper to the programme or series details screen, chosen by the
 * catalog type of its details item.
 */
class ProgrammeDetailsWrapperNavigator(
    private val isFeatureEnabledUseCase: IsFeatureEnabled,
    private val oldColorPaletteToColorPaletteConverter: ListMapper<ColorPalette, com.selnelix.corecomponents.data.model.ColorPalette>
) : ActivityAction<ProgrammeDetailsWrapper> {

    override fun perform(programmeDetailsWrapper: ProgrammeDetailsWrapper, activity: Activity) {
        val detailsItem = programmeDetailsWrapper.detailsItem
        // fromValue may give null for an unrecognised catalog type. The null-safe checks below
        // then fail and fall to the logged else branch, so no screen is started.
        val contentType = ContentType.fromValue(detailsItem.catalogType())
        when {
            // Programme assets are matched first, so the later branches only ever see the
            // remaining types.
            contentType == ContentType.TYPE_ASSET_PROGRAMME -> navigateToProgrammeDetails(activity, programmeDetailsWrapper)
            // other content types that are also shown on the programme details page
            contentType?.isProgrammeType() == true -> navigateToProgrammeDetails(activity, programmeDetailsWrapper)
            // Catalogue series open SeriesDetailsActivity through BasePdpActivity, with the
            // palette converted to the corecomponents ColorPalette model.
            contentType == ContentType.TYPE_CATALOGUE_SERIES -> {
                activity.startActivity(
                    BasePdpActivity.createIntent(
                        context = activity,
                        targetClass = SeriesDetailsActivity::class.java,
                        title = detailsItem.title(),
                        colorPalette = oldColorPaletteToColorPaletteConverter.map(detailsItem.colorPalette()),
                        endpoint = detailsItem.endpoint(),
                        themeResourceId = detailsItem.themeResource(),
                        series = DetailsConverter.toSeries(detailsItem),
                        intent = activity.intent
                    )
                )
            }
            // Episodes use SeriesDetailsActivity's own factory, which takes the palette
            // unconverted and adds season and episode keys.
            contentType == ContentType.TYPE_ASSET_EPISODE -> {
                activity.startActivity(
                    SeriesDetailsActivity.createIntent(
                        context = activity,
                        title = detailsItem.title(),
                        colorPalette = detailsItem.colorPalette(),
                        endpoint = detailsItem.endpoint(),
                        themeResourceId = detailsItem.themeResource(),
                        seasonNumberKey = detailsItem.seasonNumber(),
                        episodeNumberKey = detailsItem.episodeNumber(),
                        imageUrlKey = detailsItem.sequence(),
                        series = DetailsConverter.toSeries(detailsItem),
                        intent = activity.intent
                    )
                )
            }
            else -> Timber.w("Could not navigate to Pdp with DetailsItem and catalogType ${detailsItem.catalogType()}")
        }
    }

    private fun navigateToProgrammeDetails(activity: Activity, item: ProgrammeDetailsWrapper) {
        startProgrammeDetails(item, activity)
    }

    /**
     * Only this programme path passes item.programme; the series branches pass a Series built from
     * the details item instead.
     */
    private fun startProgrammeDetails(item: ProgrammeDetailsWrapper, activity: Activity) {
        val detailsItem = item.detailsItem
        activity.startActivity(
            BasePdpActivity.createIntent(
                context = activity,
                targetClass = ProgrammeDetailsActivity::class.java,
                title = detailsItem.title(),
                colorPalette = oldColorPaletteToColorPaletteConverter.map(detailsItem.colorPalette()),
                endpoint = detailsItem.endpoint(),
                programme = item.programme,
                themeResourceId = detailsItem.themeResource(),
                intent = activity.intent
            )
        )
    }
}
