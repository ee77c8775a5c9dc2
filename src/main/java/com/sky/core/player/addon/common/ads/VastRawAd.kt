/*
 * Holds one ad entry from a VMAP document: its id, optional sequence, the ad break position it
 * belongs to and an optional InLine body, with value equality over all four fields.
 */
package com.sky.core.player.addon.common.ads

import com.sky.core.player.addon.common.adbreak.AdBreakType

/**
 * Represents a vast Ad in vmap
 */
class VastRawAd(val id: String, var sequence: String? = null, val adPosition: AdBreakType, var inLine: InLine? = null) {

    override fun toString(): String {
        return "VastRawAd(id=$id, sequence=$sequence, adPosition=$adPosition, inLine=$inLine)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VastRawAd) return false

        if (id != other.id) return false
        if (sequence != other.sequence) return false
        if (adPosition != other.adPosition) return false
        if (inLine != other.inLine) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, in the same order, with multiplier 31;
        // a null sequence or inLine adds 0.
        var result = id.hashCode()
        result = 31 * result + (sequence?.hashCode() ?: 0)
        result = 31 * result + adPosition.hashCode()
        result = 31 * result + (inLine?.hashCode() ?: 0)
        return result
    }
}
