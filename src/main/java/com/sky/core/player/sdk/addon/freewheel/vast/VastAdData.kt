/*
 * Builds up the fields of one VAST ad from parsed raw ads and converts them into the player's
 * AdData. applyRawAd copies the inline data, appends error, impression, creative tracking and
 * click tracking URLs to trackingEvents, and hands creative details to applyLinearInfo. toAdData
 * reads the collected fields and looks up the advertiser name, ad tag URL and Conviva insights
 * among the Freewheel extension's creative parameters, and verification entries in the ad
 * verification extension. Across several creatives, the first non-null value wins for creative id,
 * click URL, skip offset and Brightline data, while later creatives overwrite duration and stream
 * URL.
 */
package com.sky.core.player.sdk.addon.freewheel.vast

import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.adbreak.AdVerification
import com.sky.core.player.addon.common.ads.AdInfo
import com.sky.core.player.addon.common.ads.ConvivaAdInsights
import com.sky.core.player.addon.common.ads.Creative
import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.addon.common.ads.Extension
import com.sky.core.player.addon.common.ads.InLine
import com.sky.core.player.addon.common.ads.Tracking
import com.sky.core.player.addon.common.ads.TrackerEvent
import com.sky.core.player.addon.common.ads.VastRawAd
import com.sky.core.player.addon.common.ads.getFreewheelExtension
import com.sky.core.player.addon.common.util.decrement
import com.sky.core.player.addon.common.util.parseTime

data class VastAdData(
    val adId: String,
    val trackingEvents: MutableList<Tracking> = mutableListOf(),
    var name: String? = null,
    var system: String? = null,
    var duration: Long = 0,
    var streamUrl: String? = null,
    var positionWithinAdBreak: AdPosition? = null,
    var streamFormat: String? = null,
    var clickUrl: String? = null,
    var skipOffset: Long? = null,
    var creativeId: String? = null,
    var extensions: List<Extension> = emptyList(),
    var brightlineData: TrackerEvent? = null
) {
    fun toAdData(): AdData {
        return AdData(
            name = name,
            identifier = adId,
            advertiser = getAdvertiserName(),
            duration = duration,
            system = system,
            streamUrl = streamUrl,
            status = AdStatus.Unwatched,
            positionWithinAdBreak = positionWithinAdBreak,
            streamFormat = streamFormat,
            clickUrl = clickUrl,
            skipOffset = skipOffset,
            adTagUrl = getCcrMeasurement(),
            creativeId = creativeId,
            adVerificationData = getAdVerifications().map { it.mapCreative() },
            convivaAdInsights = getConvivaData(),
            extensions = extensions,
            brightlineData = brightlineData
        )
    }

    fun applyRawAd(vastRawAd: VastRawAd, format: String, totalAds: Int): VastAdData {
        vastRawAd.inLine?.let { inLine ->
            name = inLine.title
            system = inLine.system
            // A missing sequence gives index 0; otherwise the converted sequence is passed through
            // decrement before it becomes the position index.
            val sequenceIndex = vastRawAd.sequence?.toInt()?.let { decrement(it) } ?: 0
            positionWithinAdBreak = AdPosition(sequenceIndex, totalAds, vastRawAd.adPosition)
            // Tracking entries are appended rather than replaced, so applying the same raw ad
            // twice adds duplicates.
            inLine.errorList.forEach { trackingEvents.add(Tracking(it, EventType.ADVERT_ERROR)) }
            inLine.impressionList.forEach { trackingEvents.add(Tracking(it, EventType.ADVERT_IMPRESSION)) }
            applyLinearInfo(inLine, format)
            // Replaces any earlier extensions, and the lookups in toAdData read from this list.
            extensions = inLine.extensions
        }

        // Returns the same instance, so calls can be chained; when inLine is null, no field
        // changes.
        return this
    }

    private fun AdInfo.mapCreative(): AdVerification {
        return AdVerification(
            vendor = label,
            verificationParams = tracking?.jsUrl,
            javaScriptResourceUrl = url
        )
    }

    private fun findBrightlineData(creative: Creative): TrackerEvent? {
        // Only the first companion with slot id "bl_overlay" is checked, so if its resource is
        // null the result is null, even when a later companion has the same slot id.
        val brightlineData = creative.companionAds.firstOrNull { it.adSlotId == "bl_overlay" }?.let { companion ->
            companion.getResource()?.let {
                TrackerEvent(id = companion.id, url = it)
            }
        }
        return brightlineData
    }

    private fun applyLinearInfo(inLine: InLine, streamFormat: String) {
        for (creative in inLine.creativeList) {
            // The elvis operator keeps a value already set, so the first creative that provides an
            // id, click URL or skip offset decides it.
            creativeId = creativeId ?: creative.id
            clickUrl = clickUrl ?: creative.clickThrough?.url
            skipOffset = skipOffset ?: creative.skipOffset?.toLong()
            creative.duration?.let {
                duration = parseTime(it)
            }
            // Prefers a media file whose type contains the requested format, so "mp4" matches
            // "video/mp4". Otherwise it falls back to the first file, and a creative with no files
            // leaves the earlier stream values unchanged.
            creative.mediaFileList.firstOrNull { file ->
                file.mediaType?.contains(streamFormat) == true
            }?.let { file ->
                streamUrl = file.url
                this.streamFormat = file.mediaType
            } ?: creative.mediaFileList.firstOrNull()?.let { file ->
                streamUrl = file.url
                this.streamFormat = file.mediaType
            }

            if (this.brightlineData == null) {
                this.brightlineData = findBrightlineData(creative)
            }
            creative.trackingList.forEach {
                // Keeps the event type the creative declares, unlike the click and impression
                // entries, which are given fixed types.
                trackingEvents.add(Tracking(it.url, it.eventType))
            }
            creative.clickTrackingList.forEach {
                trackingEvents.add(Tracking(it.url, EventType.ADVERT_CLICK))
            }
        }
    }

    private fun getCcrMeasurement(): String? {
        val extension = extensions.getFreewheelExtension()
        // Returns null when no Freewheel extension is present, so the ad tag URL is left empty.
        extension ?: return null
        return extension.creativeParameterList.firstOrNull {
            it.name == "ccr_measurement"
        }?.value
    }

    private fun getAdvertiserName(): String? {
        val extension = extensions.getFreewheelExtension()
        extension ?: return null
        return extension.creativeParameterList.firstOrNull {
            it.name == "_fw_advertiser_name"
        }?.value
    }

    private fun getAdVerifications(): List<AdInfo> {
        // Yields an empty list when there is no verification extension, so toAdData always
        // receives a list.
        return extensions.getAdVerificationExtension()?.let { it.verificationList } ?: emptyList()
    }

    private fun getConvivaData(): ConvivaAdInsights? {
        val extension = extensions.getFreewheelExtension()
        extension ?: return null
        val json = extension.creativeParameterList.firstOrNull {
            it.name == "Conviva Ad Insights"
        }?.value

        // Parses the JSON only when the "Conviva Ad Insights" parameter exists, and passes adId
        // along with it.
        return json?.let {
            ConvivaAdInsights.parse(json, adId)
        }
    }
}
