/*
 * Keeps the common Conviva reporting state as an immutable CommonData value. Each event handler
 * takes the current metadata and returns a copy with only the affected fields replaced, leaving
 * the rest as they were. Private helpers turn addon errors, player errors and device health events
 * into the shapes stored in that value. The CDN switch handler is the only one that adds to a list
 * rather than replacing a field: it appends the CDN now streaming to the failed list before
 * recording the failover target.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.error.AddonError
import ij.Cdn
import ij.DeviceHealthEvent
import ij.ExternalPlayback

class CommonConvivaMetadataAdapter : AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData> {

    companion object

    /**
     * Defaults of empty lists, nulls and zero frame drops describe a session where nothing has
     * been reported yet.
     */
    data class CommonData(
        val availableCdns: List<Cdn> = emptyList(),
        val contentStreamUrl: String? = null,
        val failedCdns: List<Cdn> = emptyList(),
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata? = null,
        val defaultResource: String? = null,
        val playerError: ConvivaMetadata.PlayerErrorMetadata? = null,
        val cdnUrl: String? = null,
        val frameDrops: Int = 0,
        val adBreak: AdBreakData? = null,
        val currentAd: AdData? = null,
        val deviceHealth: Map<String, Any>? = null,
    )

    private fun getAddonErrorMetadata(addonError: AddonError): ConvivaMetadata.AddonErrorMetadata {
        return ConvivaMetadata.AddonErrorMetadata(
            code = addonError.code,
            message = addonError.message,
            fatal = addonError.fatal,
            addonName = addonError.addonName,
            originalError = addonError.originalError,
            cdn = addonError.cdn,
        )
    }

    /**
     * Each health update replaces the whole map, so earlier readings are not kept.
     */
    private fun toConvivaAttributes(deviceHealth: DeviceHealthEvent):
        Map<String, Any> =
        mapOf(
            "freeMemory" to deviceHealth.freeMemory,
            "battery" to deviceHealth.battery,
            "freeStorage" to deviceHealth.freeStorage,
        )

    /**
     * Attributes default to empty. The ad error path passes none, and the CDN switch passes the
     * failover URL and resource.
     */
    private fun toConvivaPlayerError(e: CommonPlayerError, attributes: Map<String, Any> = emptyMap()) =
        ConvivaMetadata.PlayerErrorMetadata(
            errorMessage = e.message,
            errorCode = e.code,
            convivaMetadata = attributes,
        )

    override fun onAdError(
        metadata: CommonData,
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData,
    ): CommonData {
        // The current ad may be null when the error is not tied to one ad. The break is always
        // recorded.
        return metadata.copy(
            playerError = toConvivaPlayerError(error),
            adBreak = adBreak,
            currentAd = adData,
        )
    }

    override fun onCdnSwitched(
        metadata: CommonData,
        failoverUrl: String,
        failoverCdn: String,
        error: CommonPlayerError,
    ): CommonData {
        // Stream URL and resource of the CDN being switched to, reported with the error
        val attributes = mapOf(
            NativeConvivaKeys.STREAM_URL to failoverUrl,
            NativeConvivaKeys.DEFAULT_RESOURCE to failoverCdn,
        )
        // For example, if the available CDN URLs are a and b and contentStreamUrl is b, the CDN
        // for b is appended to failedCdns. If contentStreamUrl is null or not listed, failedCdns
        // stays as it was.
        val isIncluded = metadata.availableCdns.map { a -> a.url }.contains(metadata.contentStreamUrl)
        val failedCdnsToBeAdded = if (isIncluded) {
            // When several CDNs share the URL, only the first match is added.
            val cdnToAdd = metadata.availableCdns.firstOrNull { it.url == metadata.contentStreamUrl }
            if (cdnToAdd != null) {
                metadata.failedCdns + cdnToAdd
            } else {
                metadata.failedCdns
            }
        } else {
            metadata.failedCdns
        }
        // contentStreamUrl is not changed here, so a later switch checks the same URL again and
        // can append that CDN a second time.
        return metadata.copy(
            cdnUrl = failoverUrl,
            defaultResource = failoverCdn,
            failedCdns = failedCdnsToBeAdded,
            playerError = toConvivaPlayerError(error, attributes),
        )
    }

    override fun onDroppedFrames(metadata: CommonData, dropped: Int): CommonData {
        // Overwrites the count with the latest value instead of adding to it.
        return metadata.copy(frameDrops = dropped)
    }

    override fun onAddonError(metadata: CommonData, error: AddonError): CommonData {
        return metadata.copy(addonErrorMetadata = getAddonErrorMetadata(error))
    }

    /**
     * Stores the resolved error in the same field, replacing whatever error was there before.
     */
    override fun onAddonErrorResolved(metadata: CommonData, error: AddonError): CommonData {
        return metadata.copy(addonErrorMetadata = getAddonErrorMetadata(error))
    }

    override fun onAdStarted(
        metadata: CommonData,
        adData: AdData,
        adBreak: AdBreakData,
    ): CommonData {
        // Only currentAd changes. Any stored adBreak is left as it was.
        return metadata.copy(currentAd = adData)
    }

    override fun onDeviceHealthUpdate(
        metadata: CommonData,
        deviceHealth: DeviceHealthEvent,
    ): CommonData {
        return metadata.copy(deviceHealth = toConvivaAttributes(deviceHealth))
    }

    override fun onExternalPlaybackEnded(metadata: CommonData, screen: ExternalPlayback): CommonData {
        // Returns the same instance unchanged.
        return metadata
    }

    override fun onExternalPlaybackStarted(metadata: CommonData, screen: ExternalPlayback): CommonData {
        return metadata
    }
}
