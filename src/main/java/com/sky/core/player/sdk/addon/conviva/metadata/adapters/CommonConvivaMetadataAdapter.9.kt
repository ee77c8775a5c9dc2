package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import models.AdBreak2
import models.AdData
import models.AssetMetadata2
import models.Cdn
import models.PlayoutResponseData
import models.PrefetchStage
import models.SessionItem2
import models.UserMetadata2

/**
 * The nested CommonData is not an inner class, so it never reads this adapter's playerName or
 * viewerId; it carries its own copies, which come only from its constructor. Because
 * contentMetadata and adMetadata are declared in its body rather than its constructor, they take
 * no part in the data class's equals, hashCode, toString or copy. Two instances with equal fields
 * therefore compare equal whether or not either map has been built, and a copy() starts with
 * neither map built. Each map is built at most once per instance, on first read. Kotlin's lazy
 * synchronizes by default, so concurrent first reads still build it once. Unlike the other fields,
 * which are values passed in, the two maps are derived when first read, so a CommonData that is
 * never read for ad metadata never builds adMetadata.
 */
class CommonConvivaMetadataAdapter(
    val playerName: String,
    val viewerId: String
) : AddonMetadataAdapter {
    /**
     * A container class for common metadata used across Conviva events.
     *
     * The class distinguishes between content-specific and ad-specific metadata,
     * providing lazily built properties for each context.
     *
     * @property playerName The name of the player being used
     * @property viewerId Identifier of the viewer
     * @property playerInfo Player information
     * @property renderedFrameRateFps Rendered frame rate in frames per second
     * @property playHeadTime The current playback position
     * @property isLive Flag indicating if content is live
     * @property isOfflinePayback Flag indicating if playback is offline
     * @property assetMetadata Metadata about the current media asset
     * @property assetDurationInSeconds Duration of the asset in seconds
     * @property assetDurationInMillis Duration of the asset in milliseconds
     * @property durationChangedMetadata Metadata about duration changes
     * @property commonSessionItem The current playback session item
     * @property serviceKey Service key
     * @property contentId Identifier of the current content
     * @property applicationVersion Version of the client application
     * @property applicationBuildVersion Build version of the client application
     * @property encodingInfo Encoding information about the stream
     * @property playerErrorMetadata Details of a player error, null if none
     * @property addonErrorMetadata Details of an add-on error, null if none
     * @property contentStreamUrl URL of the main content stream
     * @property availableCdns List of available CDNs
     * @property failedCdns List of CDNs that have failed
     * @property failoverCdn Name of the failover CDN
     * @property userMetadata User-specific metadata
     * @property droppedFrames Number of frames dropped during playback
     * @property currentBitrateKbps Current bitrate in kilobits per second
     * @property externalDisplayEventMetadata Metadata about an external display event, if any
     * @property adBreak Current ad break, null if none
     * @property adData Current ad, null if none
     * @property prefetchStage Prefetch stage
     * @property playoutResponseData Playout response data
     * @property deviceHealthMetadata Metadata about the device health, null if not available
     */
    internal data class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetMetadata: AssetMetadata2?,
        val assetDurationInSeconds: Long?,
        val assetDurationInMillis: Long?,
        val durationChangedMetadata: Map<String, Any>,
        val commonSessionItem: SessionItem2,
        val serviceKey: String?,
        val contentId: String?,
        val applicationVersion: String,
        val applicationBuildVersion: String?,
        val encodingInfo: String?,
        val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata?,
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata?,
        val contentStreamUrl: String?,
        val availableCdns: List<Cdn>,
        val failedCdns: List<Cdn>,
        val failoverCdn: String?,
        val userMetadata: UserMetadata2?,
        val droppedFrames: Int,
        val currentBitrateKbps: Int,
        val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any>>?,
        val adBreak: AdBreak2?,
        val adData: AdData?,
        val prefetchStage: PrefetchStage,
        val playoutResponseData: PlayoutResponseData?,
        val deviceHealthMetadata: Map<String, Any>?
    ) {
        /**
         * Content metadata map, built when first accessed.
         */
        internal val contentMetadata: Map<String, Any> by lazy { buildContentMetadata() }

        /**
         * Ad metadata map, built when first accessed.
         */
        internal val adMetadata: Map<String, Any> by lazy { buildAdMetadata() }
    }
}
