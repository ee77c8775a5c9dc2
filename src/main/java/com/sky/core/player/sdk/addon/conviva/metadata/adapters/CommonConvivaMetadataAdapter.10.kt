/*
 * Gathers a playback session's state and turns it into the key-value maps reported to Conviva.
 * These maps are content metadata with ad-break and ad fields laid over it, playback metrics with
 * null values removed, a duration-change entry, and an application version string. Each derived
 * property builds its result again on every read, and each new ConvivaMetadata is made from the
 * same three fields. The companion object adds small helpers for classifying content types and for
 * defaulting blank strings.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.ads.MediaItem
import ij.Cdn
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import ij.SessionItem2
import com.sky.core.player.addon.common.data.ClientData

class CommonConvivaMetadataAdapter : AddonMetadataAdapter {

    /**
     * Holds fixed values, and its getters compute their results from them each time they are
     * called, so two reads can give maps that are equal but separate.
     */
    internal data class CommonData(
        val identifier: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val currentBitrateKbps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetMetadata: MediaItem?,
        val assetDurationInMillis: Long?,
        val assetDurationInSeconds: Long?,
        val adMetadata: Map<String, Any>,
        val commonSessionItem: SessionItem2,
        val contentId: String?,
        val contentStreamUrl: String?,
        val playerName: String,
        val serviceKey: String?,
        val encodingInfo: String?,
        val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata?,
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata?,
        val applicationBuildVersion: String?,
        val availableCdns: List<Cdn>,
        val failedCdns: List<Cdn>,
        val failoverCdn: String?,
        val userMetadata: ClientData?,
        val renderedFrameRateFps: Int,
        val droppedFrames: Int,
        val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any?>>?,
        val adBreak: AdBreakData?,
        val adData: AdData?,
        val prefetchStage: PrefetchStage,
        val playoutResponseData: PlaybackRequest?,
        val deviceHealthMetadata: Map<String, Any?>?
    ) {
        /**
         * Builds the application version from the player SDK version and
         * the addon version.
         */
        val applicationVersion
            get() = "${SdkMetadata.VERSION.formatAsApplicationVersion()}.${AddonConstants.VERSION.formatAsApplicationVersion()}"

        /**
         * Begins with the JSON form of ConvivaMetadata.data and then overlays ad keys onto it.
         * Later writes replace earlier ones, so when adData is an ImaAd its adID and adtitle are
         * the values kept.
         */
        val contentMetadata: Map<String, Any?>
            get() {
                val convivaMetadata = ConvivaMetadata(assetMetadata, adMetadata.isNotEmpty(), deviceHealthMetadata)
                val dataMap = JsonUtil.any2jsonMap(convivaMetadata.data)
                    .toMutableMap()

                if (adBreak != null) {
                    dataMap["adbreakID"] = adBreak.adBreakId
                    dataMap["adtags"] = adBreak.adTags
                    // Turns seconds into whole milliseconds; for example, 30 seconds gives 30000.
                    dataMap["adbreakDurationMs"] = (adBreak.adBreakDurationInSeconds * 1000).toInt()
                }

                // VodAd and ImaAd are checked separately, and adData is expected to match at most
                // one of them.
                if (adData is VodAd) {
                    dataMap["adID"] = adData.id
                    dataMap["adtitle"] = adData.title
                    dataMap["adformat"] = adData.mediaPlaybackType
                    dataMap["adsystem"] = adData.adSystem
                    dataMap["adposition"] = adData.adPosition
                    dataMap["vast_stauscode"] = adData.vastStatusCode
                }

                if (adData is ImaAd) {
                    // A value of -1 marks an unknown index or count, so the key is left out rather
                    // than sent as -1.
                    if (adData.podIndex != -1) {
                        dataMap["adbreakindex"] = adData.podIndex
                    }
                    if (adData.totalAds != -1) {
                        dataMap["adcount"] = adData.totalAds
                    }
                    if (adData.adIndexInBreak != -1) {
                        dataMap["adindex"] = adData.adIndexInBreak
                    }
                    // Written without a check, so these keys can hold null.
                    dataMap["podadtype"] = adData.podAdType
                    dataMap["adID"] = adData.id
                    dataMap["adtitle"] = adData.title
                }

                return dataMap
            }

        /**
         * Reads the duration through a freshly built ConvivaMetadata, not through assetMetadata
         * directly.
         */
        val durationChangedMetadata: Map<String, Any?>
            get() = mapOf("c3.custom.durationChangeAfterMs" to convivaMetadata.assetMetadata.duration)

        /**
         * adMetadata only affects whether any ad metadata exists; an empty map passes false.
         */
        val convivaMetadata: ConvivaMetadata
            get() = ConvivaMetadata(assetMetadata, adMetadata.isNotEmpty(), deviceHealthMetadata)

        /**
         * Builds the Conviva playback metrics map.
         */
        val playbackMetrics: Map<String, Any?>
            get() = convivaMetadata.createPlaybackMetricsMap().filterNullValues()

        /**
         * Throws NullPointerException when assetMetadata is null, so callers must only read this
         * once an asset is set.
         */
        val playbackType: ContentType
            get() = assetMetadata!!.playbackType

        /**
         * Pads to at least three digits, so 5 becomes "005". padStart never shortens, so 1234
         * stays "1234".
         */
        private fun Int.formatAsApplicationVersion() = toString().padStart(3, '0').replaceDotOnFormattedString()
    }

    companion object {
        /**
         * True only for Linear and LiveStb content.
         */
        fun ContentType.isChannel(): Boolean = this == ContentType.Linear || this == ContentType.LiveStb
        /**
         * Null, empty and whitespace-only strings all map to "NA".
         */
        fun String?.orDefault(): String = if (this.isNullOrBlank()) "NA" else this
    }
}
