/*
 * Maps a link click to a link-click action event on the home highlights page. It carries three
 * properties, all built from the rail title after normalizeKey: link details, rail id and play
 * origin.
 */
package com.bratevel.ui.homepage.tracking

import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.AnalyticsTrackActionData
import com.selnelix.domain.analytics.PageName

class LinkDataMapper : AnalyticsMapper<LinkClickedData>() {

    override fun map(toBeTransformed: LinkClickedData): AnalyticsTrackAction {
        return AnalyticsTrackAction.TrackActionData(
            AnalyticsTrackActionData(
                AnalyticsEvent.LINK_CLICK,
                listOf(
                    PageName.WATCH.pageName, PageName.HOME.pageName, PageName.HIGHLIGHTS.pageName
                ),
                buildHighlightsKey(),
                PageName.HOME,
                buildProperties(toBeTransformed)
            )
        )
    }

    private fun buildProperties(linkClickedData: LinkClickedData): Map<AnalyticsKey, String> {
        val properties: MutableMap<AnalyticsKey, String> = HashMap()
        properties[AnalyticsKey.KEY_LINK_DETAILS] = buildLinkDetails(linkClickedData)
        properties[AnalyticsKey.KEY_RAIL] = buildRailId(linkClickedData)
        properties[AnalyticsKey.KEY_PLAY_ORIGIN] = buildPlayOrigin(linkClickedData)
        return properties
    }

    private fun buildLinkDetails(linkClickedData: LinkClickedData): String {
        val railName = normalizeKey(linkClickedData.rail.attributes.title)
        // Five "|"-separated fields, with the third left empty: rail name, home page name, empty,
        // link type value, click event name. For ViewAll on "Top Picks" it starts "top picks|".
        return "$railName|${PageName.HOME.pageName}||${linkClickedData.linkType.value}|${AnalyticsEvent.CLICK.eventName}"
    }

    /**
     * Same key as the one HomepageDataMapper builds for page data.
     */
    private fun buildHighlightsKey(): String {
        return "$prefix:${PageName.HIGHLIGHTS.pageName}"
    }

    private fun buildPlayOrigin(linkClickedData: LinkClickedData): String {
        // Home page name, a colon, then the normalized rail title.
        return "${PageName.HOME.pageName}:${buildRailId(linkClickedData)}"
    }

    private fun buildRailId(event: LinkClickedData): String {
        return normalizeKey(event.rail.attributes.title)
    }

}
