/*
 * Holds on-demand metadata (availability date, provider name and id) on top of MediaItem, storing
 * the base name in the inherited defaultValue.
 */
package com.sky.core.player.addon.common.ads

import java.util.Date

class VodMetadata(private val availableSince: Date? = null,
                  private val providerName: String? = null,
                  private val providerId: String? = null) : MediaItem() {

    fun getAvailableSince(): Date? {
        return availableSince
    }

    /**
     * Reads and writes the inherited defaultValue, so the base name lives in MediaItem, not here.
     */
    fun getBaseName(): String? {
        return this.defaultValue
    }

    fun setBaseName(value: String) {
        this.defaultValue = value
    }

    /**
     * Compares only the three constructor fields; the base name is not included, so two items
     * differing only in base name are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VodMetadata) return false

        if (availableSince != other.availableSince) return false
        if (providerName != other.providerName) return false
        if (providerId != other.providerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = availableSince?.hashCode() ?: 0
        result = 31 * result + (providerName?.hashCode() ?: 0)
        result = 31 * result + (providerId?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "VodMetadata(" +
                "availableSince=$availableSince, " +
                "providerName=$providerName, " +
                "providerId=$providerId" +
                ")"
    }
}
