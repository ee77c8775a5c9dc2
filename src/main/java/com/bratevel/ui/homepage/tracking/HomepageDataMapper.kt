package com.bratevel.ui.homepage.tracking

import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.AnalyticsTrackPageData
import com.selnelix.domain.analytics.PageName
import com.bratevel.content.Rail
import com.bratevel.content.RailHeader
import com.bratevel.ui.homepage.viewmodel.HomepageViewState

class HomepageDataMapper : AnalyticsMapper<HomepageViewState>() {

    /**
     * Builds the page-view event for the highlights page and attaches the keys of the tiles loaded
     * on screen.
     */
    override fun map(toBeTransformed: HomepageViewState): AnalyticsTrackAction {
        return AnalyticsTrackAction.TrackPageData(
            AnalyticsTrackPageData(
                listOf(
                    PageName.WATCH.pageName, PageName.HOME.pageName, PageName.HIGHLIGHTS.pageName
                ),
                prefix,
                buildHighlightsKey(),
                PageName.HOME,
                buildTileLoadedProperties(toBeTransformed.homepageState.rails), null
            )
        )
    }

    private fun buildHighlightsKey(): String {
        return "$prefix:${PageName.HIGHLIGHTS.pageName}"
    }

    private fun buildTileLoadedProperties(list: List<Rail>): Map<AnalyticsKey, String> {
        val properties: MutableMap<AnalyticsKey, String> = HashMap()
        properties[AnalyticsKey.KEY_TILE_LOADED] = buildTileKeys(list)
        return properties
    }

    /**
     * Only RailHeader rails are counted, and index counts RailHeaders only, so other rails don't
     * shift row numbers. Each rail adds only its first getMaxItems() items. Keys are joined
     * with "|", and with no tiles the result is "".
     */
    private fun buildTileKeys(list: List<Rail>): String {
        var tileKeys = ""
        list.filterIsInstance<RailHeader>().forEachIndexed { index, railHeader ->
            railHeader.rail.items.forEachIndexed { railOffset, _ ->
                if (railOffset < railHeader.rail.getMaxItems()) {
                    tileKeys += "${buildRailKey(index, railOffset, railHeader.rail)}|"
                }
            }
        }
        // Drops the trailing separator
        return tileKeys.dropLast(1)
    }

}
