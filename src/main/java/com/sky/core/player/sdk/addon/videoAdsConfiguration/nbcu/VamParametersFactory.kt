/*
 * Builds a VAMParameters value for an ad request by combining device details fixed at construction
 * with client, session and media-item data supplied on each call. buildParameters is the only
 * public entry point. It fills most fields directly and derives the rest through private helpers
 * that branch on sessionData.playbackType. A Vod item whose subType is VodChannel is treated
 * specially: it supplies channelName from its trackingId, and the playlist name and position are
 * left null. The object keeps only its constructor values, so calls do not depend on each other.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration.nbcu

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.playout.AdStitcher
import com.sky.core.player.sdk.addon.videoAdsConfiguration.SessionData
import com.sky.core.player.sdk.platform.Platform
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

/**
 * Reuses the same device context, player name and two id strings for every parameter set it
 * builds.
 */
class VamParametersFactory(
    private val deviceContext: DeviceContext,
    private val playerName: String,
    obfuscatedFreewheelProfileId: String,
    obfuscatedFreewheelPersonaId: String,
) {
    /**
     * Server side adstitching profile id
     */
    private val freewheelProfileId = obfuscatedFreewheelProfileId

    /**
     * Server side adstitching persona id
     */
    private val freewheelPersonaId = obfuscatedFreewheelPersonaId

    /**
     * Matches osName ignoring case, so "iOS" maps to IOS, and returns the enum constant's name. A
     * null osName or any other value, such as "windows", throws IllegalArgumentException, and that
     * makes buildParameters throw as well.
     */
    private fun toPlatformName(deviceContext: DeviceContext) =
        when (deviceContext.osName?.lowercase()) {
            "android" -> Platform.ANDROID
            "ios" -> Platform.IOS
            "tvos" -> Platform.TVOS
            else -> throw IllegalArgumentException("${deviceContext.osName} is not a valid platform")
        }.name

    /**
     * Produces channelName. Linear and LiveStb pass through mediaItem's trackingId. Vod passes it
     * only for a VodChannel item. Every other type gives null, and a null mediaItem gives null in
     * all cases. The when has no else branch, so each ContentType must be listed here.
     */
    private fun getAssetId(
        sessionData: SessionData,
        mediaItem: MediaItem?,
    ) = when (sessionData.playbackType) {
        ContentType.SingleLiveEvent -> null
        ContentType.Linear -> mediaItem?.trackingId
        ContentType.LiveStb -> mediaItem?.trackingId
        // takeIf keeps the item only when its subType is VodChannel, so a Vod item of any other
        // subType yields null.
        ContentType.Vod -> mediaItem.takeIf {
            it?.subType == MediaItem.ContentSubType.VodChannel
        }?.trackingId

        ContentType.VodStb -> null
        ContentType.Clip -> null
        ContentType.FullEventReplay -> null
        ContentType.Preview -> null
        ContentType.Download -> null
    }

    /**
     * Produces playlistClipPosition by turning positionInPlaylist into text, so 3 becomes "3". It
     * returns null when there is no playlist or no position.
     */
    private fun getChannelId(
        clientData: ClientData,
        sessionData: SessionData,
        mediaItem: MediaItem?,
    ): String? {
        // A VodChannel Vod item is identified through channelName, so the playlist fields are
        // suppressed. getChannelKey repeats this exact check, and the two must stay in step.
        if (sessionData.playbackType == ContentType.Vod && mediaItem?.subType == MediaItem.ContentSubType.VodChannel) {
            return null
        }
        return clientData.playlist?.positionInPlaylist?.toString()
    }

    /**
     * Produces playlistName from playlistIdentifier, with the same VodChannel exclusion as
     * getChannelId.
     */
    private fun getChannelKey(
        clientData: ClientData,
        sessionData: SessionData,
        mediaItem: MediaItem?,
    ): String? {
        if (sessionData.playbackType == ContentType.Vod && mediaItem?.subType == MediaItem.ContentSubType.VodChannel) {
            return null
        }
        return clientData.playlist?.playlistIdentifier
    }

    /**
     * Produces streamSubType from the media item's subType string. SingleLiveEvent always gives
     * null. FullEventReplay gives the fixed "fullEventReplay" whenever an item is present,
     * whatever its subType.
     */
    private fun getContentType(
        sessionData: SessionData,
        mediaItem: MediaItem?,
    ): String? = when (sessionData.playbackType) {
        ContentType.SingleLiveEvent -> null
        ContentType.Linear -> mediaItem?.subType?.subType
        ContentType.LiveStb -> mediaItem?.subType?.subType
        ContentType.Vod -> mediaItem?.subType?.subType
        ContentType.VodStb -> mediaItem?.subType?.subType
        ContentType.Clip -> mediaItem?.subType?.subType
        ContentType.FullEventReplay -> if (mediaItem != null) "fullEventReplay" else null
        ContentType.Preview -> mediaItem?.subType?.subType
        ContentType.Download -> mediaItem?.subType?.subType
    }

    // Live content always reports a 10 minute duration; other content reports
    // its duration in seconds, rounded
    private fun getContentDuration(
        clientData: ClientData,
        sessionData: SessionData,
    ): Long =
        when (sessionData.playbackType) {
            ContentType.SingleLiveEvent -> 600
            ContentType.Linear -> 600
            ContentType.LiveStb -> 600
            // Converts milliseconds to fractional seconds and then rounds. For example, 90400 ms
            // is 90.4 s and becomes 90. A value of 90500 ms becomes 91, because roundToLong rounds
            // halves up.
            ContentType.Vod -> clientData.videoDurationInMillis.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
            ContentType.VodStb -> clientData.videoDurationInMillis.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
            ContentType.Clip -> clientData.videoDurationInMillis.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
            ContentType.FullEventReplay -> clientData.videoDurationInMillis.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
            ContentType.Preview -> clientData.videoDurationInMillis.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
            ContentType.Download -> clientData.videoDurationInMillis.milliseconds.toDouble(DurationUnit.SECONDS).roundToLong()
        }

    /**
     * Throws whenever toPlatformName rejects the device OS. Segment lists are joined with "|", so
     * an empty list is sent as an empty string, not null. An empty persona id becomes null, while
     * the profile id is passed through unchanged. isOffline is sent as isPrefetch. variantId is
     * null when no adStitcher is given.
     */
    fun buildParameters(
        clientData: ClientData,
        sessionData: SessionData,
        mediaItem: MediaItem?,
        isOffline: Boolean,
        adStitcher: AdStitcher?,
    ) = VAMParameters(
        brand = clientData.brand,
        platform = toPlatformName(deviceContext),
        streamType = sessionData.playbackType.category,
        streamSubType = getContentType(sessionData, mediaItem),
        adCompatibilityEncodingProfile = sessionData.adCompatibilityEncodingProfile,
        adServerContentId = sessionData.adServerContentId,
        videoDurationInSeconds = getContentDuration(clientData, sessionData),
        playerWidthPixels = sessionData.playerDimensions.first.toInt(),
        playerHeightPixels = sessionData.playerDimensions.second.toInt(),
        mvpdHash = "D2C",
        obfuscatedFreewheelProfileId = freewheelProfileId,
        obfuscatedFreewheelPersonaId = freewheelPersonaId.takeIf { it.isNotEmpty() },
        coppaApplies = clientData.coppaApplies,
        deviceAdvertisingId = clientData.deviceAdvertisingId,
        deviceAdvertisingIdType = clientData.deviceAdvertisingIdType,
        deviceAdvertisingTrackingConsent = clientData.deviceAdvertisingTrackingConsent,
        httpUserAgent = deviceContext.userAgent,
        appBundleId = deviceContext.appBundleId,
        appName = deviceContext.appName,
        appVersion = deviceContext.appVersion,
        appBuild = deviceContext.appBuild,
        sdkName = deviceContext.sdkName,
        sdkVersion = deviceContext.sdkVersion,
        playerName = playerName,
        playerVersion = deviceContext.playerVersion,
        cdnName = sessionData.cdnName,
        bingeCount = clientData.bingeCount?.toString(),
        isMiniPlayer = clientData.isMiniPlayer,
        accountSegment = clientData.accountSegment.joinToString("|"),
        contentSegment = clientData.contentSegment.joinToString("|"),
        personaSegment = clientData.personaSegment.joinToString("|"),
        channelName = getAssetId(sessionData, mediaItem),
        playlistName = getChannelKey(clientData, sessionData, mediaItem),
        playlistClipPosition = getChannelId(clientData, sessionData, mediaItem),
        locationLatitude = clientData.location?.latitude,
        locationLongitude = clientData.location?.longitude,
        locationPostalCode = clientData.location?.postalCode,
        variantId = adStitcher?.stitcherName,
        curator = clientData.fwCuratorId,
        isPrefetch = isOffline,
        brightlineEnabled = clientData.brightlineEnabled,
        appleAppTrackingTransparencyStatus = clientData.appleAppTrackingTransparencyStatus?.toString()
    )

    companion object
}
