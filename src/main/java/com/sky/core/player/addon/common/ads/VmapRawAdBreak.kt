/*
 * Models one raw VMAP ad break as parsed: its identifiers, time offset, redirect and multi-ad
 * flags, the ads it contains, an optional ad URI and its tracking entries. The string timeOffset
 * drives the two derived views, getTimeOffsetMillis for a numeric position and getAdPosition for
 * the break type, so both must agree on which strings mean start and end. Equality and hashing
 * cover every constructor field, comparing the ads and tracking lists element by element.
 */
package com.sky.core.player.addon.common.ads

import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.util.parseTime

/**
 * Generic VMAP raw ad break representation
 */
class VmapRawAdBreak(var breakId: String? = null,
                     var breakType: String? = null,
                     var timeOffset: String = "",
                     var allowMultipleAds: Boolean = true,
                     var followRedirects: Boolean? = null,
                     var sourceId: String? = null,
                     val ads: MutableList<VastRawAd> = mutableListOf(),
                     var adUri: String? = null,
                     var trackingList: MutableList<Tracking> = mutableListOf()) {

    /**
     * Markers are matched exactly and case-sensitively, because the when blocks compare whole
     * strings.
     */
    companion object {

        // VMAP start and end time values
        private const val END = "end"
        private const val START = "start"
    }

    override fun toString(): String {
        return "VmapRawAdBreak(breakId=$breakId, breakType=$breakType, timeOffset=$timeOffset, allowMultipleAds=$allowMultipleAds, " +
                "followRedirects=$followRedirects, sourceId=$sourceId, ads=$ads, adUri=$adUri, trackingList=$trackingList)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VmapRawAdBreak) return false

        if (breakId != other.breakId) return false
        if (breakType != other.breakType) return false
        if (timeOffset != other.timeOffset) return false
        if (allowMultipleAds != other.allowMultipleAds) return false
        if (followRedirects != other.followRedirects) return false
        if (sourceId != other.sourceId) return false
        if (ads != other.ads) return false
        if (adUri != other.adUri) return false
        if (trackingList != other.trackingList) return false

        return true
    }

    /**
     * Follows the field order of equals; allowMultipleAds contributes 1 or 0.
     */
    override fun hashCode(): Int {
        var result = breakId?.hashCode() ?: 0
        result = 31 * result + (breakType?.hashCode() ?: 0)
        result = 31 * result + timeOffset.hashCode()
        result = 31 * result + (if (allowMultipleAds) 1 else 0)
        result = 31 * result + (followRedirects?.hashCode() ?: 0)
        result = 31 * result + (sourceId?.hashCode() ?: 0)
        result = 31 * result + ads.hashCode()
        result = 31 * result + (adUri?.hashCode() ?: 0)
        result = 31 * result + trackingList.hashCode()
        return result
    }

    /**
     * "start" maps to 0 and "end" to Long.MAX_VALUE, so a post-roll orders after any parsed
     * mid-roll offset; every other string is handed to parseTime, so "start" gives 0L.
     */
    fun getTimeOffsetMillis() = when(timeOffset) {
        START -> 0L
        END -> Long.MAX_VALUE
        else -> parseTime(timeOffset)
    }

    /**
     * Uses the same markers as getTimeOffsetMillis, so "end" gives PostRoll and any string that is
     * neither marker counts as MidRoll.
     */
    fun getAdPosition() = when(timeOffset) {
        START -> AdBreakType.PreRoll
        END -> AdBreakType.PostRoll
        else -> AdBreakType.MidRoll
    }
}
