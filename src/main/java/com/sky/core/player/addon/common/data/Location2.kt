/*
 * Holds a latitude, longitude and optional postal code, with value equality, a matching hash and a
 * readable text form.
 */
package com.sky.core.player.addon.common.data

class Location2(
    val latitude: Double,
    val longitude: Double,
    val postalCode: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location2) return false

        // compareTo treats two NaN coordinates as equal but 0.0 and -0.0 as different, unlike ==.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (postalCode != other.postalCode) return false

        return true
    }

    /**
     * Double.hashCode follows the same rule, keeping hashes consistent with equals.
     */
    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + (postalCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Location(latitude=$latitude, longitude=$longitude, postalCode=$postalCode)"
    }
}
