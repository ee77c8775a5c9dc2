/*
 * Defines the Conviva metadata adapter and its nested CommonData value type, which holds one
 * snapshot of playback, ad, session and error details. CommonData's private helpers read those
 * stored values and turn them into the text forms Conviva metadata uses, such as a stitcher name
 * or a slate flag.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import model.SessionItem2
import com.sky.core.player.addon.common.data.ClientData

class CommonConvivaMetadataAdapter : AddonMetadataAdapter {

    /**
     * Immutable holder whose fields are all private. The generated equals and hashCode compare
     * every listed field. Nullable fields without defaults, such as sessionItem, coppaTag and
     * userMetadata, must still be passed explicitly.
     */
    data class CommonData(
        private val contentAssetName: String,
        private val defaultCdnName: String,
        private val customParams: Map<String, String>,
        private val index: Int,
        private val timestamp: Long,
        private val isLive: Boolean,
        private val isOffline: Boolean,
        private val assetMetadata: MediaItem? = null,
        private val startTime: Long? = null,
        private val endTime: Long? = null,
        private val extras: Map<String, Any>? = emptyMap(),
        private val sessionItem: SessionItem2?,
        private val adStreamUrl: String? = null,
        private val programmaticAdId: String? = null,
        private val coppaTag: String?,
        private val adTechnologyType: String? = null,
        private val adSequence: String? = null,
        private val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata? = null,
        private val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata? = null,
        private val adPosition: String? = null,
        private val adBreaks: List<AdBreakData>? = emptyList(),
        private val slates: List<Any> = emptyList(),
        private val slateName: String? = null,
        private val userMetadata: ClientData?,
        private val adCount: Int,
        private val version: Int,
        private val range: Pair<Long, Long>? = null,
        private val adBreak: AdBreakData? = null,
        private val adData: AdData? = null,
        private val prefetchStage: PrefetchStage,
        private val playoutResponse: PlaybackRequest? = null,
        private val adTraits: Map<String, String>? = null
    ) {

        // Maps the ad source to a ConvivaMetadata.AdStitcher entry and returns its stitcherName. A
        // null source or any unlisted source falls to None.
        private fun adStitcher(adSource: AdSource?): String = when (adSource) {
            AdSource.SERVER -> ConvivaMetadata.AdStitcher.Server
            AdSource.CLIENT -> ConvivaMetadata.AdStitcher.Client
            AdSource.CLIENT_STREAM -> ConvivaMetadata.AdStitcher.ClientStream
            else -> ConvivaMetadata.AdStitcher.None
        }.stitcherName

        // The result is only the stored adPosition, whatever break and ad are passed in.
        private fun deriveAdPosition(adBreak: AdBreakData?, adData: AdData?): String? = adPosition

        private fun deriveAdSequence(adData: AdData?): String? = adSequence

        private fun getAdStreamUrl(): String? = adStreamUrl

        // Returns the stored value for every adBreak argument.
        private fun getAdTechnologyType(adBreak: AdBreakData?): String? = adTechnologyType

        // Declared nullable, but it always returns the non-null constructor value.
        private fun getContentAssetName(): String? = contentAssetName

        // The COPPA flag is carried as text and exposed as a boolean when it parses.
        private fun getCoppaApplies(): Boolean? = coppaTag?.toBooleanStrictOrNull()

        private fun getDefaultCdnName(): String? = defaultCdnName

        // A stored programmaticAdId wins. Otherwise the ad's pdtAdId is turned into text, so 42
        // gives "42". The result is null when both are absent.
        private fun getProgrammaticAdId(adData: AdData?): String? =
            programmaticAdId ?: adData?.pdtAdId?.toString()

        // Returns "true" only when adData is non-null and equals an element of slates.
        // playbackType does not affect the result.
        private fun isSlate(playbackType: ContentType?, adData: AdData?): String =
            (adData != null && slates.contains(adData)).toString()
    }
}
