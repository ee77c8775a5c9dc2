/*
 * Builds ad data from one raw VAST ad and turns it into an AdData. translateVastRawAd copies
 * fields from the handler's rawAd into this mutable object and appends error, impression, creative
 * and click tracking events to trackingEvents. toAdData then snapshots those fields and works out
 * advertiser, tag URL, Conviva and Hulu data from the extensions on each call. So toAdData should
 * run after translateVastRawAd, or the derived values stay null or empty. Calling
 * translateVastRawAd twice appends every tracking event again.
 */
package com.sky.core.player.sdk.addon.freewheel.data

import ij.AdVerificationExtension
import ij.VastElement
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdStatus
import ij.AdvertCreativeInfo
import ij.AdvertSourceInfo
import ij.AdExtension
import ij.BrightlineData
import ij.HuluCcr
import ij.LongParser
import ij.PlayerErrorHandler
import ij.RawAd
import ij.RawCreative
import ij.ScreenStateHandler
import ij.TrackingEvent
import ij.TrackingType
import ij.VerificationData

/**
 * mapNotNull walks the whole list and the first AdVerificationExtension wins; with none it returns
 * null.
 */
fun List<VastElement>.getAdVerificationExtension(): AdVerificationExtension? {
    return mapNotNull { it as? AdVerificationExtension }.firstOrNull()
}

data class VastAdData(
    val adId: String,
    val trackingEvents: MutableList<TrackingEvent> = mutableListOf(),
    var name: String? = null,
    var system: String? = null,
    var duration: Long = 0L,
    var streamUrl: String? = null,
    var positionWithinAdBreak: AdPlacement? = null,
    var streamFormat: String? = null,
    var clickUrl: String? = null,
    var skipOffset: Long? = null,
    var creativeId: String? = null,
    var creativeAdId: String? = null,
    var extensions: List<AdExtension> = emptyList(),
    var brightlineData: BrightlineData? = null
) {
    companion object {
        const val FW_ADVERTISER_NAME = "_fw_advertiser_name"
        const val HULU_CCR = "hulu_ccr"
        const val CCR_MEASUREMENT = "ccr_measurement"
        const val CONVIVA_AD_INSIGHTS = "Conviva Ad Insights"
        const val BRIGHTLINE_AD_SLOT_ID = "bl_overlay"
    }

    /**
     * Null when findExtensionBlock finds no block or the block has no ccr_measurement item; it is
     * looked up again on every read.
     */
    private val adTagUrl: String?
        get() = AdvertSourceInfo.findExtensionBlock(extensions)?.items?.find { it.key == CCR_MEASUREMENT }?.value

    private val advertiser: String?
        get() = AdvertSourceInfo.findExtensionBlock(extensions)?.items?.find { it.key == FW_ADVERTISER_NAME }?.value

    /**
     * The raw item value is parsed together with this ad's adId.
     */
    private val convivaAdInsights: AdvertCreativeInfo?
        get() = AdvertSourceInfo.findExtensionBlock(extensions)?.items?.find { it.key == CONVIVA_AD_INSIGHTS }?.value
            ?.let { AdvertCreativeInfo.parse(it, adId) }

    // Parses "key=value;key=value" pairs; missing or blank entries become "NA"
    private val huluCCR : HuluCcr?
        get() = AdvertSourceInfo.findExtensionBlock(extensions)?.items?.find { it.key == HULU_CCR }?.value
            ?.runCatching {
                // Each entry is split on "=". A duplicate key keeps its last value, and "a=b=c"
                // yields "b". An entry with no "=" throws on it[1], which runCatching turns into a
                // failure.
                splitToSequence(";").map { it.split("=") }.map { Pair(it[0], it[1]) }.toMap()
            }
            ?.onFailure {
                // The failure is logged at level 3 only while CvsdkLog.enabled is set.
                if (CvsdkLog.enabled) {
                    CvsdkLog.delegate.println(3, "VastAdData", null, "Parsing of HuluCCR String failed: $it")
                }
            }
            ?.map {
                // If the string parsed, blank fields fall back to "NA". If parsing failed,
                // getOrDefault returns a plain HuluCcr(). The result is null only when no hulu_ccr
                // item exists.
                HuluCcr().apply {
                    campaignName = it["campaignName"].orEmpty().takeUnless { string -> string.isBlank() } ?: "NA"
                    campaignId = it["campaignId"].orEmpty().takeUnless { string -> string.isBlank() } ?: "NA"
                    placementName = it["placementName"].orEmpty().takeUnless { string -> string.isBlank() } ?: "NA"
                    placementId = it["placementId"].orEmpty().takeUnless { string -> string.isBlank() } ?: "NA"
                    creativeName = it["creativeName"].orEmpty().takeUnless { string -> string.isBlank() } ?: "NA"
                    creativeId = it["creativeId"].orEmpty().takeUnless { string -> string.isBlank() } ?: "NA"
                    networkId = it["networkId"].orEmpty().takeUnless { string -> string.isBlank() } ?: "NA"
                }
            }
            ?.getOrDefault(HuluCcr())

    /**
     * Empty when extensions hold no AdVerificationExtension.
     */
    private val verificationList: List<PlayerErrorHandler>
        get() = extensions.getAdVerificationExtension()?.verifications ?: emptyList()

    /**
     * Only the vendor is carried into VerificationData.
     */
    private fun PlayerErrorHandler.toAdData() = VerificationData(
        vendor = vendor,
    )

    /**
     * Runs across every creative. For creativeId, clickUrl, skipOffset and brightlineData the
     * first non-null value is kept. For creativeAdId, duration and the media file, a later
     * creative overwrites an earlier one.
     */
    private fun translateCreativeList(rawAd: RawAd, format: String, platformName: String) {
        rawAd.creatives.forEach { creative ->
            creativeId = creativeId ?: creative.id
            creativeAdId = creative.adId
            clickUrl = clickUrl ?: creative.clickThrough?.url
            skipOffset = skipOffset ?: creative.skipOffset?.toLong()
            // A creative without a duration leaves the earlier value, which starts at 0.
            duration = creative.duration?.let { LongParser.parse(it) } ?: duration
            // A file whose format equals the requested one is preferred, otherwise the first file
            // is used. With no files, streamUrl and streamFormat stay as they were.
            val mediaFile = creative.mediaFiles.find { it.format.equals(format) } ?: creative.mediaFiles.firstOrNull()
            mediaFile?.let {
                streamUrl = it.url
                streamFormat = it.format
            }
            brightlineData = brightlineData ?: getBrightlineData(creative, platformName)

            creative.trackingEvents.forEach {
                trackingEvents.add(TrackingEvent(url = it.url, type = it.type))
            }
            // Click-tracking URLs become ADVERT_CLICK events, added after that creative's own
            // tracking events.
            creative.clickTracking.forEach {
                trackingEvents.add(TrackingEvent(url = it.url, type = TrackingType.ADVERT_CLICK))
            }
        }
    }

    private fun getBrightlineData(creative: RawCreative, platformName: String) =
        creative.overlays.find { it.slotId == BRIGHTLINE_AD_SLOT_ID }?.run {
            BrightlineData(
                slotId = id,
                value = (if (platformName == "tvOS") tvosValue else this.value ?: tvosValue) ?: return@run null
            )
        }

    /**
     * state always starts as Unwatched.
     */
    fun toAdData() = AdData(
        name = name,
        adId = adId,
        advertiser = advertiser,
        duration = duration,
        system = system,
        url = streamUrl,
        state = AdStatus.Unwatched,
        positionWithinAdBreak = positionWithinAdBreak,
        streamFormat = streamFormat,
        clickUrl = clickUrl,
        skipOffset = skipOffset,
        adTagUrl = adTagUrl,
        creativeId = creativeId,
        creativeAdId = creativeAdId,
        verificationList = verificationList.map { it.toAdData() },
        convivaAdInsights = convivaAdInsights,
        huluCCR = huluCCR,
        extensions = extensions,
        brightlineData = brightlineData
    )

    fun translateVastRawAd(
        vastRawAd: ScreenStateHandler,
        format: String,
        totalAds: Int,
        platformName: String
    ): VastAdData {
        // With no rawAd, this object is returned as is and nothing is filled in.
        val rawAd = vastRawAd.rawAd ?: return this
        name = rawAd.name
        system = rawAd.system
        // The handler's position is one-based and is shifted to zero-based, so position 3 gives
        // adPos 2. A missing position gives 0.
        positionWithinAdBreak =
            AdPlacement(adPos = vastRawAd.position?.toInt()?.minus(1) ?: 0, adPodCount = totalAds, adBreakId = vastRawAd.adBreakId)
        // Error and impression events are added before any creative events.
        rawAd.errors.forEach { trackingEvents.add(TrackingEvent(url = it, type = TrackingType.ADVERT_ERROR)) }
        rawAd.impressions.forEach { trackingEvents.add(TrackingEvent(url = it, type = TrackingType.ADVERT_IMPRESSION)) }
        translateCreativeList(rawAd, format, platformName)
        // Extensions are stored last; the derived properties used by toAdData read them.
        extensions = rawAd.extensions

        return this
    }
}
