/*
 * Base for mappers that turn a source into an AnalyticsTrackAction, sharing the page prefix and
 * the rail tile key format.
 */
package com.bratevel.ui.homepage.tracking

import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.PageName
import com.selnelix.domain.convert.ListMapper
import com.bratevel.content.Rail
import com.bratevel.content.RailData

abstract class AnalyticsMapper<SOURCE> : ListMapper<SOURCE, AnalyticsTrackAction>() {

    val prefix: String
        get() = "nowtv:" + PageName.WATCH.pageName + ":" + PageName.HOME.pageName

    fun buildRailKey(rowOffset: Int, railOffset: Int, rail: Rail): String {
        // Zero-based offsets become one-based, e.g. row 0, item 2 gives "1x3".
        val position = "${rowOffset + 1}x${railOffset + 1}"
        val title = normalizeKey(rail.attributes.title)
        // railOffset must be a valid index into items, and that item must be RailData, or this
        // throws.
        val collectionItemTitle = normalizeKey((rail.items[railOffset] as RailData).channelName)
        val caId = (rail.items[railOffset] as RailData).playbackId
        val playStyle = (rail.items[railOffset] as RailData).streamType
        val railSize = normalizeKey(rail.layoutType)
        return "$position:$title:$collectionItemTitle:$caId:$playStyle:$railSize"
    }

    fun normalizeKey(value: String): String {
        // Colons separate key fields, so they are swapped for dashes; "Top: New" becomes "top-
        // new".
        return value.lowercase().replace(":", "-")
    }

}
