/*
 * Opens the product-details screen that matches a catalogue item's content type. perform tries the
 * cases in order and stops at the first match. An episode with a uuid opens the series screen. The
 * three linear types open the linear screen with a view model built from the item and the clock. A
 * catalogue series opens the series screen through the generic intent builder. Programmes and
 * shortform items open the programme screen with a Programme converted from the item, whose
 * download flag is gated by a feature check. Any other type is only logged. The injected clock is
 * read only inside buildLinearViewModel, to decide live and not-yet-started state.
 */
package com.selnelix.pdp.navigation

import android.app.Activity
import android.content.Context
import com.selnelix.action.ActivityAction
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.data.model.CatalogItem
import com.selnelix.data.model.Series
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.domain.model2.Programme
import com.selnelix.feature.DownloadFeature
import com.selnelix.pdp.BasePdpActivity
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.SeriesDetailsActivity
import com.selnelix.player.sps.Clock
import com.selnelix.view.activity.PdpLinearActivity
import com.selnelix.view.model.LinearViewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit

class CatalogItemPdpNavigator internal constructor(
    private val isFeatureEnabledUseCase: IsFeatureEnabled,
    private val systemTime: Clock,
    private val oldColorPaletteConverter: ListMapper<ColorPalette, ColorPalette2>,
    private val catalogItemToProgrammeConverter: ListMapper<CatalogItem, Programme>
) : ActivityAction<CatalogItem> {

    override fun perform(item: CatalogItem, activity: Activity) {
        val itemType = item.contentType
        val sectionNavigation = item.uuid
        // A missing title becomes an empty string, so every intent builder below receives a
        // non-null title.
        val title = item.title ?: ""
        val colorPalette = item.colorPalette
        val content = item.id
        val endpoint = item.endpoint

        when {
            // An episode whose uuid is null or empty does not match here and falls through to the
            // later checks.
            itemType == ContentType.TYPE_ASSET_EPISODE && !sectionNavigation.isNullOrEmpty() -> {
                val series = buildSeries(item)
                activity.startActivity(
                    SeriesDetailsActivity.createSeriesIntent(
                        activity,
                        sectionNavigation,
                        colorPalette,
                        item.seriesEndpoint,
                        title,
                        item.seasonNumber,
                        item.episodeNumber,
                        content,
                        series,
                        activity.intent
                    )
                )
            }

            // The type is matched by its string value against the three linear type values, and a
            // null type passes a null value in.
            itemType?.value.isLinearType() -> {
                val viewModel = buildLinearViewModel(item, activity)
                activity.startActivity(
                    PdpLinearActivity.buildIntent(
                        activity,
                        activity.intent,
                        title,
                        viewModel
                    )
                )
            }

            // For series the item's title is passed as poster and its id as title, and the palette
            // is converted to the ColorPalette2 form first.
            itemType == ContentType.TYPE_CATALOGUE_SERIES -> {
                val series = buildSeries(item)
                activity.startActivity(
                    BasePdpActivity.createIntent(
                        context = activity,
                        aClass = SeriesDetailsActivity::class.java,
                        poster = title,
                        colorPalette = oldColorPaletteConverter.map(colorPalette),
                        endpoint = endpoint,
                        title = content,
                        series = series,
                        parentIntent = activity.intent
                    )
                )
            }
            // Programme and shortform items take the same path. The shortform test only runs after
            // the exact programme type has failed to match.
            itemType == ContentType.TYPE_ASSET_PROGRAMME -> {
                navigateToProgrammeDetails(
                    activity, endpoint, item, title, colorPalette, content
                )
            }
            itemType?.isShortform == true -> {
                navigateToProgrammeDetails(
                    activity, endpoint, item, title, colorPalette, content
                )
            }
            else -> Timber.e("Could not navigate to Pdp with CatalogItem and ItemType $itemType")
        }
    }

    /**
     * Only forwards to startProgrammeDetailsActivity with the same arguments.
     */
    private fun navigateToProgrammeDetails(
        activity: Activity,
        endpoint: String,
        item: CatalogItem,
        title: String?,
        colorPalette: ColorPalette?,
        content: String?
    ) {
        startProgrammeDetailsActivity(
            item,
            activity,
            endpoint,
            title,
            colorPalette,
            content
        )
    }

    private fun String?.isLinearType(): Boolean =
        this in arrayOf(
            ContentType.TYPE_LINEAR_EPG.value,
            ContentType.TYPE_LINEAR.value,
            ContentType.TYPE_WATCH_LIVE.value
        )

    fun buildSeries(item: CatalogItem): Series =
        Series.builder()
            .id(item.id)
            .title(item.name)
            .description(item.description)
            .imageUrl(item.imageUrl)
            .year(item.year)
            .backgroundUrl(item.landscapeUrl)
            .logoUrl(item.contentId)
            .build()

    /**
     * The live flag and the calendar-button flag are computed from the clock at build time. They
     * reflect the moment of navigation and are not updated later.
     */
    fun buildLinearViewModel(item: CatalogItem, context: Context): LinearViewModel =
        LinearViewModel.builder()
            .setId(item.id)
            .landscapeImageUrl(item.imageUrl)
            .setTitle(item.episodeTitle)
            .setDescription(item.description)
            .subtitle(item.name)
            .setRating(item.startTime)
            .year(item.year)
            .setSeasonLabel(item.seasonLabel)
            .setLogoUrl3(item.brandLogoUrl)
            .setAvailability(item.availabilityText)
            .setSportsLabel("")
            .live(item.isCurrentlyAiring())
            .colorPalette(item.colorPalette)
            .channelLogoUrlLight(item.logoUrl)
            .setProgressStart(item.startTimeSeconds)
            .durationInSeconds(item.durationSeconds)
            .startTimeInSeconds(item.startTimeInSeconds)
            .setDuration(item.contentId)
            .serviceKey(item.channelId)
            .setFallbackTitle(item.fallbackTitle)
            .showCalendarButton(PdpLinearActivity.canShowCalendarButton(context, item.contentId, item.isNotYetStarted()))
            .setFree(item.isPlayable)
            .build()

    /**
     * The current time is truncated to whole seconds before comparing. For example, a time of
     * 1000.9 s becomes 1000, so a start of 1001 still counts as not yet started.
     */
    private fun CatalogItem.isNotYetStarted(): Boolean =
        TimeUnit.MILLISECONDS.toSeconds(systemTime.currentTimeMillis()) < startTimeSeconds

    /**
     * Both bounds are strict. With a start of 1000 and a duration of 600, a time of 1000 gives
     * false, 1300 gives true and 1600 gives false.
     */
    private fun CatalogItem.isCurrentlyAiring(): Boolean =
        TimeUnit.MILLISECONDS.toSeconds(systemTime.currentTimeMillis()).toDouble()
            .let { it > startTimeSeconds && it < startTimeSeconds + durationSeconds }

    /**
     * A null palette is passed on as null, and only a non-null palette is converted.
     */
    private fun startProgrammeDetailsActivity(
        item: CatalogItem,
        activity: Activity,
        endpoint: String,
        title: String?,
        colorPalette: ColorPalette?,
        content: String?
    ) {
        val context = activity
        val programme = buildProgrammeWithDownloads(item, context)
        activity.startActivity(
            BasePdpActivity.createProgrammeIntent(
                context = context,
                cls = ProgrammeDetailsActivity::class.java,
                poster = title,
                colorPalette = colorPalette?.let { oldColorPaletteConverter.map(it) },
                pdpEndpoint = endpoint,
                programme = programme,
                title = content,
                parentIntent = activity.intent
            )
        )
    }

    /**
     * Converts the item, then overwrites its download flag on the returned Programme before it
     * goes into the intent.
     */
    private fun buildProgrammeWithDownloads(
        item: CatalogItem,
        context: Context
    ): Programme {
        val isDownloadFeatureEnabled = DownloadFeature.FEATURE_DOWNLOADS_OTHER.isEnabled(context)
        val programme = catalogItemToProgrammeConverter.map(item)
        // The programme is downloadable only when the converter marked it exactly true and the
        // downloads feature is enabled. A null from the converter becomes false.
        programme.isDownloadable = programme.isDownloadable == true && isDownloadFeatureEnabled
        return programme
    }
}
