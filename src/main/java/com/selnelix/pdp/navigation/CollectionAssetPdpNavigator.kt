/*
 * Opens the product-details screen for a collection asset tile, chosen by its type. Programme and
 * shortform tiles open the programme screen without a prebuilt Programme. Catalogue series open
 * the series screen through the generic intent builder. Episodes open the series screen with a
 * converted palette and their season and episode numbers. Any other type, including a null one, is
 * only logged.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import com.selnelix.action.ActivityAction
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.data.model.Series
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.pdp.BasePdpActivity
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.SeriesDetailsActivity
import timber.log.Timber

class CollectionAssetPdpNavigator(
    private val isFeatureEnabledUseCase: IsFeatureEnabled,
    private val colorPaletteToOldColorPaletteConverter: ListConverter<ColorPalette2, ColorPalette>
) : ActivityAction<CollectionAssetUiModel> {

    /**
     * The cases are tried top to bottom. A null type fails every comparison, because the shortform
     * test on null yields null and not true, so it ends in the else branch.
     */
    override fun perform(item: CollectionAssetUiModel, activity: Activity) {
        when {
            item.type == ContentType.TYPE_ASSET_PROGRAMME -> navigateToProgramme(activity, item, item.privacyRestrictions)
            item.type?.isShortform == true -> navigateToProgramme(activity, item, item.privacyRestrictions)
            // The series branch reads item.endpoint, while the episode branch below reads
            // item.pdpEndpoint.
            item.type == ContentType.TYPE_CATALOGUE_SERIES -> {
                val series = buildSeries(item)
                activity.startActivity(
                    BasePdpActivity.createIntent(
                        context = activity,
                        aClass = SeriesDetailsActivity::class.java,
                        poster = item.sectionNavigation,
                        colorPalette = item.colorPalette,
                        endpoint = item.endpoint,
                        title = item.title,
                        series = series,
                        parentIntent = activity.intent
                    )
                )
            }
            item.type == ContentType.TYPE_ASSET_EPISODE -> {
                activity.startActivity(
                    SeriesDetailsActivity.createSeriesIntent(
                        activity,
                        item.sectionNavigation,
                        colorPaletteToOldColorPaletteConverter.map(item.colorPalette ?: ColorPalette2()),
                        item.pdpEndpoint,
                        item.title,
                        item.seasonNumber ?: 0,
                        item.episodeNumber ?: 0,
                        item.contentId,
                        buildSeries(item),
                        activity.intent
                    )
                )
            }
            else -> {
                Timber.e("Could not navigate to Pdp with CollectionAssetUiModel and catalogType ${item.type?.value}")
            }
        }
    }

    private fun navigateToProgramme(
        activity: Activity,
        item: CollectionAssetUiModel,
        privacyRestrictions: ArrayList<String>?
    ) {
        startProgrammeDetailsActivity(item, activity)
    }

    /**
     * Unlike the catalogue-item path, no Programme object is sent, and a null endpoint becomes an
     * empty string.
     */
    private fun startProgrammeDetailsActivity(
        item: CollectionAssetUiModel,
        activity: Activity
    ) {
        activity.startActivity(
            BasePdpActivity.createProgrammeIntent(
                context = activity,
                cls = ProgrammeDetailsActivity::class.java,
                poster = item.sectionNavigation,
                colorPalette = item.colorPalette,
                pdpEndpoint = item.endpoint ?: "",
                programme = null,
                title = item.title,
                parentIntent = activity.intent
            )
        )
    }

    /**
     * The background URL is taken from the dark channel logo, the logo URL from the light one, and
     * genre is always an empty string.
     */
    fun buildSeries(item: CollectionAssetUiModel): Series {
        return Series.builder()
            .id(item.id)
            .backgroundUrl(item.channelLogoUrlDark)
            .description(item.synopsis)
            .title(item.seriesName)
            .imageUrl(item.imageUrl)
            .year(item.year)
            .channelName(item.channelName)
            .genre("")
            .logoUrl(item.channelLogoUrlLight)
            .endpoint(item.endpoint)
            .seriesUuid(item.seriesUuid)
            .build()
    }
}
