/*
 * Holds raw playback details (manifest URLs, playback type, DRM type and licence URL), all
 * nullable and set after construction. Hand-written equals, hashCode and toString cover exactly
 * these four fields.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.model.PlaybackType

class RawSessionItem : SessionItemWrapper(null) {
    var manifestUrls: MutableList<String?>? = null
    /**
     * This override is settable, so the null passed to the superclass can be replaced later.
     */
    override var playbackType: PlaybackType? = null
    var drmType: DrmType? = null
    var licenseAcquisitionUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RawSessionItem) return false

        if (manifestUrls != other.manifestUrls) return false
        if (playbackType != other.playbackType) return false
        if (drmType != other.drmType) return false
        if (licenseAcquisitionUrl != other.licenseAcquisitionUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the four hashes with multiplier 31, counting null as 0, consistent with equals.
        var result = manifestUrls?.hashCode() ?: 0
        result = 31 * result + (playbackType?.hashCode() ?: 0)
        result = 31 * result + (drmType?.hashCode() ?: 0)
        result = 31 * result + (licenseAcquisitionUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RawSessionItem(" +
                "manifestUrls=$manifestUrls, " +
                "playbackType=$playbackType, " +
                "drmType=$drmType, " +
                "licenseAcquisitionUrl=$licenseAcquisitionUrl)"
    }
}
