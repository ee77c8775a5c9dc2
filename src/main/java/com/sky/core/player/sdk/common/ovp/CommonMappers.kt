/*
 * Converts OVP playout responses, session items and stream metadata into the common model types,
 * mostly from the ij package. PlayoutResponse.toCommon is the entry point: it maps each nested
 * section through the smaller toCommon overloads below and assembles a PlayoutResponseData. The
 * other functions copy fields one to one, fill defaults for missing values, or translate enum
 * constants. None of them keeps state, so they can be called in any order.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.RawSessionItem
import com.sky.core.player.sdk.data.SessionItem

import ij.AdBreakHandler2
import ij.AdInstructions2
import ij.AdvertSourceInfo
import ij.Asset
import ij.AudioCodec
import ij.Bookmark
import ij.Cdn
import ij.Conviva
import ij.ContentSource
import com.sky.core.player.addon.common.playback.DrmSystem
import ij.Heartbeat
import ij.HdrFormat
import ij.NielsenTrackingType
import ij.PlainContentSource
import ij.PlaybackType2
import ij.PlayoutMediaInfo
import ij.PlayoutResponseData
import ij.Protection
import ij.RawIdentifier
import ij.RawVideoStream
import ij.SessionItem2
import ij.VideoCodec

/**
 * Session and protection must be present, while asset, heartbeat, third-party data, bookmark and
 * Nielsen type are mapped only when non-null. Rating and duration depend on the response subtype,
 * and any other subtype throws IllegalArgumentException. Ad instructions depend on the
 * playbackType argument instead.
 */
fun PlayoutResponse.toCommon(playbackType: PlaybackType): PlayoutResponseData {
    val requestType = playbackType.toCommon()
    val playoutSession = this.session.toCommon()
    val protection = this.protection.toCommon()
    val asset = this.asset?.toCommon()
    val heartbeat = this.heartbeat?.toCommon()
    val thirdPartyData = this.thirdPartyData?.toCommon()
    val bookmark = this.bookmark?.toCommon()
    // Only VOD, full event replay, preview and single live event responses carry a rating;
    // download and live responses yield null.
    val rating: String? = when (this) {
        is DownloadResponse, is LivePlayoutResponse -> null
        is VodPlayoutResponse -> this.rating
        is FullEventReplayPlayoutResponse -> this.rating
        is PreviewPlayoutResponse -> this.rating
        is SingleLiveEventPlayoutResponse -> this.rating
        else -> throw IllegalArgumentException("Unsupported playout response: $this")
    }
    val contentId: String? = this.contentId
    val serviceKey = this.serviceKey
    // Only single live event and VOD responses expose a duration; every other known subtype yields
    // null.
    val durationMs: Long? = when (this) {
        is SingleLiveEventPlayoutResponse -> this.durationMs
        is VodPlayoutResponse -> this.durationMs
        is DownloadResponse, is FullEventReplayPlayoutResponse, is LivePlayoutResponse -> null
        is PreviewPlayoutResponse -> null
        else -> throw IllegalArgumentException("Unsupported playout response: $this")
    }
    val containsMandatoryPinEvents = this.containsMandatoryPinEvents
    val nielsenTrackingType = this.nielsenTrackingType?.toCommon()
    // The when covers every PlaybackType constant and has no else, so adding a playback type fails
    // to compile until it is placed in one of these branches.
    val adInstructions: AdInstructions2? = when (playbackType) {
        PlaybackType.VOD,
        PlaybackType.Clip,
        PlaybackType.Preview,
        PlaybackType.Linear,
        PlaybackType.SingleLiveEvent,
        PlaybackType.FullEventReplay,
        -> this.adInstructions?.toCommon()
        // Downloads never get ad instructions, even when the response contains them.
        PlaybackType.Download -> null
    }
    return PlayoutResponseData(
        requestType = requestType,
        playoutSession = playoutSession,
        protection = protection,
        asset = asset,
        heartbeat = heartbeat,
        thirdPartyData = thirdPartyData,
        bookmark = bookmark,
        durationMs = durationMs,
        rating = rating,
        contentId = contentId,
        serviceKey = serviceKey,
        containsMandatoryPinEvents = containsMandatoryPinEvents,
        adInstructions = adInstructions,
        nielsenTrackingType = nielsenTrackingType,
    )
}

/**
 * The session type is always Download, whatever the item holds.
 */
fun DownloadSessionItem.toCommon() = SessionItem2(
    contentOrAssetId = item.assetId,
    type = PlaybackType.Download.toCommon(),
)

fun OvpSessionItem.toCommon() = SessionItem2(
    contentOrAssetId = contentId,
    type = assetType.toCommon(),
)

/**
 * Only the first manifest URL becomes the identifier; an empty manifestUrls list makes first()
 * throw NoSuchElementException.
 */
fun RawSessionItem.toCommon() = SessionItem2(
    contentOrAssetId = manifestUrls.first(),
    type = assetType.toCommon(),
)

/**
 * Each branch is smart-cast, so the call resolves to the subtype-specific overload above rather
 * than recursing into this function.
 */
fun SessionItem.toCommon(): SessionItem2 = when (this) {
    is DownloadSessionItem -> toCommon()
    is OvpSessionItem -> toCommon()
    is RawSessionItem -> toCommon()
}

fun OVP.RawIdentifier.toCommon() = RawIdentifier(
    streamId = streamId,
)

fun PlaybackModels.Bookmark2.toCommon() = Bookmark(
    positionMS = positionMS,
)

fun OVP.Manifest.toCommon() = RawVideoStream(
    transport = transport,
    protection = protection,
    vCodec = vCodec.toCommon(),
    aCodec = aCodec.toCommon(),
    container = container,
    colorSpace = colorSpace.toCommon(),
)

/**
 * Endpoint order is kept as received, and the format goes through its own toCommon.
 */
fun PlaybackModels.Asset.toCommon() =
    Asset(
        // Endpoints keep a missing ads URL as null here, unlike StreamInfo.toCommon()
        endpoints = endpoints.map {
            Cdn(
                url = it.url,
                adsServerUrl = it.adsUrl,
                name = it.name,
                locatingPriority = it.priority,
            )
        },
        format = format.toCommon(),
    )

/**
 * A missing adsUrl becomes an empty string here, so this CDN path and the Asset endpoint path
 * produce different values for the same input.
 */
fun PlaybackModels.Cdn.toCommon() =
    Cdn(
        url = url,
        adsServerUrl = adsUrl.orEmpty(),
        name = name,
        locatingPriority = priority,
    )

fun PlaybackModels.ConvivaData.toCommon() =
    Conviva(
        viewerId = userId,
    )

fun PlaybackModels.FreewheelData.toCommon() =
    AdvertSourceInfo(
        userId = userId,
        contentId = contentId,
        adCompatibilityEncodingProfile = adCompatibilityEncodingProfile,
        adCompatibility = adCompatibilityLegacyVodSupport,
    )

fun PlaybackModels.Heartbeat.toCommon() =
    Heartbeat(
        url = url,
        frequencyInS = frequency,
        allowedMisses = allowedMissed,
    )

/**
 * The else branch sends every other DrmType to DrmSystem.None, so a new DRM type is silently
 * treated as unprotected instead of failing to compile.
 */
fun DrmType.toCommon() = when (this) {
    DrmType.Widevine -> DrmSystem.Widevine
    DrmType.VGC -> DrmSystem.VGC
    DrmType.PlayReady -> DrmSystem.PlayReady
    else -> DrmSystem.None
}

/**
 * contentReference is carried over as referenceId; every other field keeps its meaning under the
 * same or a similar name.
 */
fun PlaybackModels.Protection.toCommon() =
    Protection(
        type = type.toCommon(),
        assetId = assetId,
        licenceToken = licenceToken,
        userId = userId,
        licenceAcquisitionUrl = licenceAcquisitionUrl,
        deviceId = deviceId,
        referenceId = contentReference,
    )

/**
 * StreamSession has only these two cases here, and each one resolves to its own overload below.
 */
fun PlaybackModels.StreamSession.toCommon(): ContentSource =
    when (this) {
        is PlaybackModels.StreamSession.OriginalSession -> toCommon()
        is PlaybackModels.StreamSession.SsaiModifiedSession -> toCommon()
    }

fun PlaybackModels.StreamSession.OriginalSession.toCommon() =
    PlainContentSource(
        streamUrl = streamUrl,
        adsUrl = adsUrl,
    )

/**
 * The original session is mapped as well, so the result keeps the unmodified stream next to the
 * SSAI-modified one along with the result code.
 */
fun PlaybackModels.StreamSession.SsaiModifiedSession.toCommon() =
    AdBreakHandler2(
        streamUrl = streamUrl,
        adsUrl = adsUrl,
        originalSource = originalSession.toCommon(),
        resultCode = resultCode,
    )

/**
 * Partner blocks that are absent stay null instead of being replaced with empty objects.
 */
fun PlaybackModels.ThirdParty.toCommon() =
    PlayoutMediaInfo(
        conviva = conviva?.toCommon(),
        freewheel = freewheel?.toCommon(),
        velnodex = velnodex?.toCommon(),
    )

/**
 * One-to-one constant mapping with no else, so a new OVP codec breaks compilation here instead of
 * falling through.
 */
fun OVP.VideoCodec.toCommon() = when (this) {
    OVP.VideoCodec.AVCI -> VideoCodec.AVCI
    OVP.VideoCodec.DVCPRO100 -> VideoCodec.DVCPRO100
    OVP.VideoCodec.IMX50 -> VideoCodec.IMX50
    OVP.VideoCodec.H264 -> VideoCodec.H264
    OVP.VideoCodec.H265 -> VideoCodec.H265
    OVP.VideoCodec.WMV -> VideoCodec.WMV
    OVP.VideoCodec.Unknown -> VideoCodec.Unknown
}

/**
 * Same exhaustive one-to-one mapping as the video codec mapper, with Unknown kept as Unknown.
 */
fun OVP.AudioCodec.toCommon() = when (this) {
    OVP.AudioCodec.PCM -> AudioCodec.PCM
    OVP.AudioCodec.DolbyE -> AudioCodec.DolbyE
    OVP.AudioCodec.WMA9 -> AudioCodec.WMA9
    OVP.AudioCodec.AAC -> AudioCodec.AAC
    OVP.AudioCodec.Atmos -> AudioCodec.Atmos
    OVP.AudioCodec.AC3 -> AudioCodec.AC3
    OVP.AudioCodec.EAC3 -> AudioCodec.EAC3
    OVP.AudioCodec.Unknown -> AudioCodec.Unknown
}

/**
 * Colour spaces map onto HdrFormat, and SDR is kept as its own value rather than being treated as
 * Unknown.
 */
fun OVP.VideoColorSpace.toCommon() = when (this) {
    OVP.VideoColorSpace.PQ -> HdrFormat.PQ
    OVP.VideoColorSpace.DisplayHDR -> HdrFormat.DisplayHDR
    OVP.VideoColorSpace.HDR10 -> HdrFormat.HDR10
    OVP.VideoColorSpace.HDR10Plus -> HdrFormat.HDR10Plus
    OVP.VideoColorSpace.DolbyVision -> HdrFormat.DolbyVision
    OVP.VideoColorSpace.HLG -> HdrFormat.HLG
    OVP.VideoColorSpace.SLHDR1 -> HdrFormat.SLHDR1
    OVP.VideoColorSpace.SDR -> HdrFormat.SDR
    OVP.VideoColorSpace.Unknown -> HdrFormat.Unknown
}

/**
 * Only the spelling changes, for example VOD becomes Vod; the mapping is exhaustive like the enum
 * mappers above.
 */
fun PlaybackType.toCommon() = when (this) {
    PlaybackType.VOD -> PlaybackType2.Vod
    PlaybackType.Clip -> PlaybackType2.Clip
    PlaybackType.Preview -> PlaybackType2.Preview
    PlaybackType.Linear -> PlaybackType2.Linear
    PlaybackType.SingleLiveEvent -> PlaybackType2.SingleLiveEvent
    PlaybackType.FullEventReplay -> PlaybackType2.FullEventReplay
    PlaybackType.Download -> PlaybackType2.Download
}

/**
 * Tracking types map by name, and None stays explicit rather than becoming null.
 */
fun OVP.NielsenTrackingType.toCommon() = when (this) {
    OVP.NielsenTrackingType.DTVR -> NielsenTrackingType.DTVR
    OVP.NielsenTrackingType.DCR -> NielsenTrackingType.DCR
    OVP.NielsenTrackingType.None -> NielsenTrackingType.None
}

/**
 * Missing flags get different defaults. For example, both null gives pre-roll disabled and
 * mid-roll enabled, so mid-rolls stay on unless the response turns them off.
 */
fun OVP.AdInstructions2.toCommon() = AdInstructions2(
    daiPreRollEnabled = daiPreRollEnabled ?: false,
    daiMidRollEnabled = daiMidRollEnabled ?: true,
)
