/*
 * Holds the player name and viewer id, and defines CommonData, a snapshot of the playback, asset,
 * CDN, user, ad and device state that is mapped into ConvivaMetadata. CommonData's derived
 * properties and helper functions turn the raw session and ad values into the strings that are
 * reported, and most values missing along a nullable chain become null or "NA". The ad helpers
 * take the break and ad as arguments, while adStreamUrl and adTitle read the stored adBreak and
 * adData fields.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdSource
import ij.AssetMetadata
import ij.Cdn
import ij.PlaybackType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.UserMetadata
import ij.resolveAdvertInfo
import kotlin.Pair
import kotlin.collections.firstOrNull

/**
 * The type parameters make CommonData the input and ConvivaMetadata the output of this adapter.
 */
class CommonConvivaMetadataAdapter(
    val playerName: String,
    val viewerId: String
) : AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData, ConvivaMetadata> {

    /**
     * Being a data class, equality and copy cover only the constructor properties, so two
     * snapshots with the same inputs compare equal.
     */
    data class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any?>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetMetadata: AssetMetadata?,
        val assetDurationInSeconds: Long?,
        val assetDurationInMillis: Long?,
        val durationChangedMetadata: Map<String, Any?>,
        val commonSessionItem: SessionItem,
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
        val userMetadata: UserMetadata?,
        val droppedFrames: Int,
        val currentBitrateKbps: Int,
        val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any?>>?,
        val adBreak: AdBreakData?,
        val adData: AdData?,
        val prefetchStage: PrefetchStage,
        val playoutResponseData: PlaybackRequest?,
        val deviceHealthMetadata: Map<String, Any?>?,
    ) {
        // Built on first access; not part of equals, hashCode or toString.
        val playbackMetrics: Map<String, Any?> by lazy {
            // On a duplicate key the device health entry replaces the duration-changed entry,
            // because the right-hand map wins in Map plus.
            durationChangedMetadata + (deviceHealthMetadata ?: emptyMap())
        }

        val itemId get() = commonSessionItem.itemId

        val playbackType: PlaybackType get() = commonSessionItem.playbackType

        // For client-side ads the ad's own URL, for server-side ads the content stream.
        val adStreamUrl
            get() = when (adBreak?.resolveOrigin()?.source) {
                AdIntegration.CSAI -> adData?.url
                AdIntegration.SSAI -> contentStreamUrl
                else -> null
            }

        /**
         * Preview playback reports "trailer" even when ad data is present; otherwise a missing ad
         * or missing title both give "NA".
         */
        val adTitle
            get() = if (playbackType == PlaybackType.Preview) {
                "trailer"
            } else {
                adData?.title ?: "NA"
            }

        val userId get() = userMetadata?.userId

        /**
         * A failover CDN name takes precedence; otherwise the first CDN of the playout asset is
         * used, and an empty CDN list or any null link gives null.
         */
        val assetName
            get() = failoverCdn ?: playoutResponseData?.asset?.cdns?.firstOrNull()?.name

        /**
         * Only these two sources have names; every other source reports "NA".
         */
        fun adStitcher(source: AdSource): String = when (source) {
            AdSource.VELNODEX -> "VELNODEX"
            AdSource.MEDIA_TAILOR -> "MEDIATAILOR"
            else -> "NA"
        }

        // The ad data's own placement wins over the ad break's placement.
        fun adPositionName(adBreak: AdBreakData, adData: AdData?): String? {
            val position = adData?.placement?.position ?: adBreak.resolvePlacement()?.position
            return when (position) {
                // With neither the ad nor the break giving a position, no name is reported.
                null -> null
                AdPosition.PREROLL -> "Pre-roll"
                AdPosition.MIDROLL -> "Mid-roll"
                AdPosition.POSTROLL -> "Post-roll"
            }
        }

        // One-based position of the ad within its break.
        fun adPodPosition(adData: AdData?): String = ((adData?.placement?.index ?: 0) + 1).toString()

        /**
         * The when has no else branch, so a new AdIntegration value must be mapped here before
         * this compiles.
         */
        fun adInsertionType(adBreak: AdBreakData): String = when (adBreak.resolveOrigin().source) {
            // Reports the integration of the break's resolved origin, for example an SSAI break
            // gives "SSAI".
            AdIntegration.CSAI -> "CSAI"
            AdIntegration.SSAI -> "SSAI"
        }

        /**
         * Gives null when no advert info resolves from the source info or it has no skip notifier.
         */
        fun adSkipLabel(adData: AdData) = resolveAdvertInfo(adData.sourceInfo)?.skipNotifier?.label

        /**
         * For the three live-like types the flag is "true" only when there is no ad data, for
         * example a live stream with an ad reports "false".
         */
        fun adFreeFlag(playbackType: PlaybackType, adData: AdData?): String = when (playbackType) {
            PlaybackType.Live, PlaybackType.SingleLiveEvent, PlaybackType.FullEventReplay ->
                (adData == null).toString()
            else -> "NA"
        }
    }
}
