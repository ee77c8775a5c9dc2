/*
 * Maps a tile click on the home page into a link-click analytics action whose parameters describe
 * the rail, the tile's position and the tile's content. The rail name, normalized from the rail
 * title, feeds the link details, rail and play origin values. The tile is looked up by index each
 * time one of its fields is needed.
 */
package com.bratevel.ui.homepage.tracking

import com.selnelix.domain.analytics.AnalyticsAction
import com.selnelix.domain.analytics.AnalyticsEvent
import com.selnelix.domain.analytics.AnalyticsKey
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.AnalyticsTrackActionData
import com.selnelix.domain.analytics.PageName.HIGHLIGHTS
import com.selnelix.domain.analytics.PageName.HOME
import com.selnelix.domain.analytics.PageName.WATCH
import com.bratevel.content.RailData

class TileClickedMapper : AnalyticsMapper<TileClickedData>() {

    override fun map(toBeTransformed: TileClickedData): AnalyticsTrackAction {
        return AnalyticsTrackAction.TrackActionData(
            AnalyticsTrackActionData(
                AnalyticsEvent.LINK_CLICK,
                listOf(WATCH.pageName, HOME.pageName, HIGHLIGHTS.pageName),
                prefix,
                HOME,
                buildTileParams(toBeTransformed)
            )
        )
    }

    private fun buildTileParams(tileClickedData: TileClickedData): Map<AnalyticsKey, String> {
        return hashMapOf<AnalyticsKey, String>().apply {
            this[AnalyticsKey.KEY_LINK_DETAILS] = buildLinkDetails(tileClickedData)
            this[AnalyticsKey.KEY_TILE_CLICKED] =
                buildRailKey(tileClickedData.railIndex, tileClickedData.tileIndex, tileClickedData.rail)
            this[AnalyticsKey.KEY_RAIL] = buildRailName(tileClickedData)
            this[AnalyticsKey.KEY_PLAY_ORIGIN] = buildPlayOrigin(tileClickedData)
            // findTile runs again for each field, but always with the same index, so the content
            // ID and channel name come from the same tile or from the same kind of empty fallback.
            this[AnalyticsKey.KEY_CONTENT_ID] = findTile(tileClickedData).playbackId
            this[AnalyticsKey.KEY_CHANNEL_NAME] = findTile(tileClickedData).channelName
        }
    }

    private fun buildLinkDetails(tileClickedData: TileClickedData): String {
        // The position is 1-based: with tileIndex 2 the result reads rail name, home page name, 3,
        // normalized tile title and the click action, joined by "|".
        return buildRailName(tileClickedData) + "|" +
                HOME.pageName + "|" +
                (tileClickedData.tileIndex + 1) + "|" +
                normalizeKey(findTile(tileClickedData).title) + "|" +
                AnalyticsAction.CLICK.action
    }

    private fun buildPlayOrigin(tileClickedData: TileClickedData): String {
        return HOME.pageName + ":" + buildRailName(tileClickedData)
    }

    private fun buildRailName(tileClickedData: TileClickedData) =
        normalizeKey(tileClickedData.rail.attributes.title)

    // Falls back to an empty tile when the index is past the end of the rail
    private fun findTile(tileClickedData: TileClickedData): RailData {
        // An index at or past the end yields a default RailData, so the title, content ID and
        // channel name take that object's defaults instead of throwing.
        return if (tileClickedData.tileIndex < tileClickedData.rail.items.size) {
            tileClickedData.rail.items[tileClickedData.tileIndex]
        } else {
            RailData()
        }
    }
}
