/*
 * Groups the OVP data shapes: session stream and ads URLs, a bookmark position, DRM protection,
 * stream capabilities, CDN endpoints, heartbeat settings and third-party analytics or ads
 * identifiers.
 */
package com.selnelix.ovp

class OvpModels {


    /**
     * Playback data
     */
    data class Session2(val streamUrl: String, val adsUrl: String? = null)

    data class Bookmark2(val position: Long)

    enum class ProtectionType {
        /**
         * Code that maps protection names has to match these spellings exactly, including
         * Widewine.
         */
        Widewine, VGC, None
    }

    data class Protection(val type: ProtectionType, val assetId: String?, val licenceToken: String?, val userId: String?, val licenceAcquisitionUrl: String?

    )

    data class Capabilities(val transport: String, val protection: String, val vCodec: String, val aCodec: String, val container: String)

    /**
     * priority defaults to null, so a Cdn can exist without any ordering value.
     */
    data class Cdn(val url: String, val adsUrl: String?, val name: String, val priority: Int? = null)

    data class Asset(val endpoints: List<Cdn>, val format: Capabilities)

    /**
     * frequency and allowedMissed are plain Ints with no range checks here.
     */
    data class Heartbeat(val url: String, val frequency: Int, val allowedMissed: Int)

    /**
     * 3rd parties data
     */
    data class ComscoreData(val userId: String, val contentId: String)
    data class ConvivaData(val userId: String)
    // TODO: check if required or optional for freewheel
    data class FreewheelData(val userId: String?, val contentId: String?, val adCompatibilityEncodingProfile: String?, val adCompatibilityLegacyVodSupport: Boolean?)

    /**
     * Each provider block is nullable, so any of the three may be missing from a response.
     */
    data class ThirdPartyData(val comscore: ComscoreData?, val conviva: ConvivaData?, val freewheel: FreewheelData?)
}
