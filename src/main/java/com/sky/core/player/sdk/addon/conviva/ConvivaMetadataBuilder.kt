/*
 * Turns ad break and ad data into the string key-value maps sent to Conviva as ad metadata, and
 * writes "NA" wherever a value is missing. Subclasses get the injected DeviceContext and shared
 * helpers for ad position, ad sequence and the media key. resolveAdMetadata builds a base map,
 * then either overwrites and extends it from the ad's Conviva insights or fills the insight keys
 * with "NA". Main-content metadata is left to subclasses, because the base version returns an
 * empty map.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import org.kodein.di.DI
import org.kodein.di.instance

abstract class ConvivaMetadataBuilder(kodein: DI) : MetadataResolver {

    /**
     * Resolved lazily from the Kodein container on first access, so the binding must exist by the
     * time a subclass first reads it.
     */
    protected val deviceContext: DeviceContext by kodein.instance()



    /**
     * The ad's own position within its break takes precedence over the break's position within the
     * stream. For example, an ad typed MidRoll inside a break typed PreRoll gives "Mid-roll". When
     * neither type is available, or the type is not one of the three listed, the result is "NA".
     */
    protected fun getAdPosition(adBreakData: AdBreakData, adData: AdData?): String {
        return when (adData?.positionWithinAdBreak?.type ?: adBreakData.positionWithinStream?.type) {
            AdBreakType.PreRoll -> "Pre-roll"
            AdBreakType.MidRoll -> "Mid-roll"
            AdBreakType.PostRoll -> "Post-roll"
           else ->  NOT_AVAILABLE
        }
    }

    /**
     * A missing ad or a missing index counts as zero, so null gives "1" and index 2 gives "3".
     */
    protected fun getAdSequence(adData: AdData?): String {
        // One-based position of the ad within its break
        return ((adData?.positionWithinAdBreak?.index ?: 0) + 1).toString()
    }

    /**
     * Joins the fields with pipes in the order protection, transport, container, aCodec, vCodec,
     * cdn. A null cdn becomes "UNKNOWN", so protection P, transport T, container C and codecs A
     * and V give "P|T|C|A|V|UNKNOWN".
     */
    protected fun buildMediaKey(
        format : PlaybackRequest.Capabilities,
        cdn: String?,
    ): String {
        val codec = "${format.aCodec}|${format.vCodec}"
        val container = "${format.transport}|${format.container}"
        val security = format.protection.toString()
        return "$security|$container|$codec|${cdn ?: "UNKNOWN"}"
    }

    /**
     * Null, empty and whitespace-only strings all map to "NA"; any other string is returned
     * unchanged, including surrounding spaces.
     */
    fun nonBlankOrNA(value: String?): String {
        return if (value.isNullOrBlank()) NOT_AVAILABLE else value
    }

    /**
     * Only Linear, LiveStb and SingleLiveEvent playback with no ad data yields "true". Every other
     * combination yields "NA", never "false".
     */
    private fun getLiveFlagValue(type: ContentType, adData: AdData?): String {
        return when (type) {
            ContentType.Linear,
            ContentType.LiveStb,
            ContentType.SingleLiveEvent -> if (adData == null) "true" else NOT_AVAILABLE
            else -> NOT_AVAILABLE
        }
    }

    override fun resolveAdMetadata(
        adData: AdData?,
        adBreakData: AdBreakData,
        playbackType: ContentType
    ): Map<String, String> {
        // Starts as a mutable map so the branch below can overwrite or add keys. Both whens are
        // exhaustive over their enums, so adding a value to either enum needs a new branch here.
        val result = mutableMapOf(
            "c3.ad.technology" to when (adBreakData.eventSource.type) {
                AdIntegration.CSAI -> "CSAI"
                AdIntegration.SSAI -> "SSAI"
            },
            "c3.ad.id" to (adData?.identifier ?: NOT_AVAILABLE),
            "c3.ad.system" to (adData?.system ?: NOT_AVAILABLE),
            "c3.ad.sequence" to getAdSequence(adData),
            "c3.ad.adStitcher" to when (adBreakData.eventSource.source) {
                AdServer.Freewheel -> "NA"
                AdServer.VelnoDex -> "VELNODEX"
                AdServer.MediaTailor -> "MEDIATAILOR"
            },
            "c3.ad.position" to getAdPosition(adBreakData, adData),
            "c3.ad.isSlate" to getLiveFlagValue(playbackType, adData),
        )
        // With insights present, their id, position and sequence replace the values set above, and
        // nine further keys are added. Insight values are put in as they are, with no "NA"
        // substitution.
        val convivaInsights = adData?.convivaAdInsights
        if (convivaInsights != null) {
            result.putAll(
                mapOf(
                    "c3.ad.id" to convivaInsights.id,
                    "c3.ad.position" to convivaInsights.position,
                    "c3.ad.mediaFileApiFramework" to convivaInsights.mediaFileApiFramework,
                    "c3.ad.creativeId" to convivaInsights.creativeId,
                    "c3.ad.creativeName" to convivaInsights.creativeName,
                    "c3.ad.breakId" to convivaInsights.breakId,
                    "c3.ad.advertiser" to convivaInsights.advertiser,
                    "c3.ad.advertiserCategory" to convivaInsights.advertiserCategory,
                    "c3.ad.advertiserId" to convivaInsights.advertiserId,
                    "c3.ad.campaignName" to convivaInsights.campaignName,
                    "c3.ad.sequence" to convivaInsights.sequence,
                    "vcid2" to convivaInsights.vcid2
                )
            )
        } else {
            // Without insights, the insight-only keys are set to "NA", plus c3.ad.adManagerName,
            // which the insights branch never sets. mediaFileApiFramework and vcid2 are left
            // absent.
            listOf(
                "c3.ad.creativeId",
                "c3.ad.creativeName",
                "c3.ad.breakId",
                "c3.ad.advertiser",
                "c3.ad.advertiserCategory",
                "c3.ad.advertiserId",
                "c3.ad.campaignName",
                "c3.ad.adManagerName"
            ).forEach {
                result[it] = NOT_AVAILABLE
            }
        }
        // Returns a read-only copy, so callers cannot change the working map.
        return result.toMap()
    }

    /**
     * The base version returns an empty map whatever its arguments are. Subclasses can override
     * it, because overriding members stay open in Kotlin.
     */
    override fun resolveForMainContent(
        mediaItem: MediaItem?,
        playbackRequest: PlaybackRequest?,
        commonSessionOptions: CommonSessionOptions?,
        playbackType: ContentType,
        advertisingStrategy: AdInsertionMode, adSource: AdSource?
    ): Map<String, String> {
        return mutableMapOf()
    }


    companion object {
        /**
         * The placeholder written for every missing or unknown value in the maps above.
         */
        private const val NOT_AVAILABLE = "NA"
    }
}
