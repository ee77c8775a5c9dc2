/*
 * Maps a content object to an analytics page-data action for a details page. Programme and Series2
 * each get show title, channel name, content id and a DETAILS play origin. A SingleLiveEvent is
 * mapped through its programme. Anything else yields an empty default page-data action. Both
 * mappers root a path helper at my-account plus the formatted title, and pass its text as
 * sub-section and full name.
 */
package com.selnelix.analytics.mapping

import com.selnelix.analytics.AnalyticsPathHelper
import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.AnalyticsTrackPageData
import com.selnelix.domain.analytics.PageName
import com.selnelix.domain.playorigin.PlayOriginType
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.Programme
import com.selnelix.domain.model2.Series2
import com.selnelix.domain.model2.SingleLiveEvent

class AssetAnalyticsMapper : ListMapper<Any, AnalyticsTrackAction>() {
    /**
     * Takes Any, so the type is only checked at runtime in mapAsset; unknown types do not fail.
     */
    override fun map(source: Any): AnalyticsTrackAction = mapAsset(source)

    private fun mapAsset(asset: Any): AnalyticsTrackAction =
        when (asset) {
            is Programme -> mapProgramme(asset)
            is Series2 -> mapSeries(asset)
            is SingleLiveEvent -> asset.programme?.let { mapProgramme(it) }
                ?: AnalyticsTrackAction.TrackPageData(AnalyticsTrackPageData())
            else -> AnalyticsTrackAction.TrackPageData(AnalyticsTrackPageData())
        }

    /**
     * Wraps the fields in page data in this order. Both callers pass an empty path list, so the
     * location is carried only by sub-section and full name.
     */
    private fun buildPayload(
        path: List<String>,
        subSection: String,
        fullName: String,
        pageName: PageName,
        customDimensions: Map<AnalyticsKey, String>,
        props: Map<AnalyticsKey, String>
    ): AnalyticsTrackAction {
        return AnalyticsTrackAction.TrackPageData(
            AnalyticsTrackPageData(
                path,
                subSection,
                fullName,
                pageName,
                customDimensions,
                props
            )
        )
    }

    private fun mapProgramme(programme: Programme): AnalyticsTrackAction {
        val pathHelper = AnalyticsTracker.createPathHelper("my-account", AnalyticsTracker.formatValue(programme.title))
        val customDimensions = hashMapOf<AnalyticsKey, String>()
        val props = hashMapOf<AnalyticsKey, String>()
        // A missing title, channel or content id is stored as an empty string rather than left
        // out, so each of these keys is always present.
        customDimensions[AnalyticsKey.KEY_SHOW_TITLE] = AnalyticsTracker.formatValue(programme.title) ?: ""
        customDimensions[AnalyticsKey.KEY_CHANNEL_NAME] = programme.channelName ?: ""
        customDimensions[AnalyticsKey.KEY_CONTENT_ID] = programme.contentId ?: ""
        // The content id is written to both maps, as a custom dimension and as a prop.
        props[AnalyticsKey.KEY_CONTENT_ID] = programme.contentId ?: ""
        // KEY_PRODUCTS takes the DETAILS play origin, matching the DETAILS page name passed below.
        props[AnalyticsKey.KEY_PRODUCTS] = PlayOriginType.DETAILS.playOrigin
        // Arguments are evaluated left to right, so the sub-section string is read before
        // addSegment runs. If addSegment changes the helper, the sub-section still lacks the
        // title.
        return buildPayload(
            emptyList(),
            pathHelper.toString(),
            pathHelper.addSegment(AnalyticsTracker.formatValue(programme.title)).toString(),
            PageName.DETAILS,
            customDimensions,
            props
        )
    }

    private fun mapSeries(series: Series2): AnalyticsTrackAction {
        val pathHelper = AnalyticsTracker.createPathHelper("my-account", AnalyticsTracker.formatValue(series.title))
        val analyticsPathHelper = AnalyticsPathHelper(true)
        val customDimensions = hashMapOf<AnalyticsKey, String>()
        val props = hashMapOf<AnalyticsKey, String>()
        // A series uses providerSeriesId as its content id, set only in props. Unlike
        // mapProgramme, these values are not replaced by empty strings.
        props[AnalyticsKey.KEY_CONTENT_ID] = series.providerSeriesId
        customDimensions[AnalyticsKey.KEY_CHANNEL_NAME] = AnalyticsTracker.formatValue(series.channelName)
        customDimensions[AnalyticsKey.KEY_SHOW_TITLE] = AnalyticsTracker.formatValue(series.title)
        props[AnalyticsKey.KEY_PRODUCTS] = PlayOriginType.DETAILS.playOrigin
        // The sub-section string is read before addSegment runs, as in mapProgramme.
        return buildPayload(
            emptyList(),
            pathHelper.toString(),
            pathHelper.addSegment(AnalyticsTracker.formatValue(series.title)).toString(),
            PageName.DETAILS,
            customDimensions,
            props
        )
    }
}
