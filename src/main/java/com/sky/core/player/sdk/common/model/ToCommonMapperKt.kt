/*
 * Converts the SDK's PlayoutResponse and PlaybackModels types back into the addon-facing
 * PlaybackRequest, mirroring the toBase mappers in reverse. The entry point receives the playback
 * type from the caller and builds the top-level request. It delegates each nested part to a
 * field-by-field toCommon extension, with optional parts kept null. Enum mappers translate
 * playback type, DRM type and completion reason into their common counterparts.
 */
package com.sky.core.player.sdk.common.model

import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.DrmSystem
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.data.CompletionReason
import com.sky.core.player.sdk.data.DrmType

/**
 * The playback type must be supplied because VodPlayoutResponse serves VOD, Clip and
 * FullEventReplay alike. Bookmarks are read only from VOD and download responses. Any other
 * subtype, including a Preview response built with a bookmark, yields a null bookmark.
 */
fun PlayoutResponse.toCommon(playbackType: PlaybackType): PlaybackRequest {

    // Protection is converted without a null check, while asset, heartbeat and third-party data
    // may be absent.
    return PlaybackRequest(
        playbackType = playbackType.toCommon(),
        session = this.session.toCommon(),
        protection = this.protection.toCommon(),
        asset = this.asset?.toCommon(),
        heartbeat = this.heartbeat?.toCommon(),
        thirdParty = this.thirdPartyData?.toCommon(),
        bookmark = when (this) {
            is VodPlayoutResponse -> this.bookmark?.toCommon()
            is DownloadResponse -> this.bookmark?.toCommon()
            else -> null
        },
        serviceKey = serviceKey,
        contentId = contentId
    )
}

/**
 * A missing ads URL becomes an empty string, so mapping the result back with toBase gives an empty
 * string rather than null. For example, a CDN with adsUrl null comes back with adsUrl "".
 */
fun PlaybackModels.Asset.toCommon(): PlaybackRequest.Asset {
    return PlaybackRequest.Asset(
        format = format.toCommon(),
        endpoints = endpoints.map {
            PlaybackRequest.Cdn(
                url = it.url,
                adsUrl = it.adsUrl ?: "",
                name = it.name,
                priority = it.priority
            )
        }
    )
}

fun PlaybackModels.Capabilities.toCommon(): PlaybackRequest.Capabilities {
    return PlaybackRequest.Capabilities(
        transport = this.transport,
        protection = this.protection,
        vCodec = this.vCodec,
        aCodec = this.aCodec,
        container = this.container
    )
}

/**
 * Chooses the converter by concrete session subtype, and the SSAI case also converts its nested
 * original session.
 */
fun PlaybackModels.StreamSession.toCommon(): PlaybackRequest.PlaybackSession {
    return when (this) {
        is PlaybackModels.StreamSession.OriginalSession -> this.toCommon()
        is PlaybackModels.StreamSession.SsaiModifiedSession -> this.toCommon()
    }
}

fun PlaybackModels.StreamSession.OriginalSession.toCommon(): PlaybackRequest.PlaybackSession.Original {
    return PlaybackRequest.PlaybackSession.Original(
        streamUrl = streamUrl,
        adsUrl = adsUrl
    )
}

fun PlaybackModels.StreamSession.SsaiModifiedSession.toCommon(): PlaybackRequest.PlaybackSession.SSAIModified {
    return PlaybackRequest.PlaybackSession.SSAIModified(
        resultCode = this.resultCode,
        streamUrl = streamUrl,
        adsUrl = adsUrl,
        originalSession = originalSession.toCommon()
    )
}

fun PlaybackModels.Bookmark2.toCommon(): PlaybackRequest.Bookmark {
    return PlaybackRequest.Bookmark(
        positionMS = positionMS
    )
}

fun PlaybackModels.Heartbeat.toCommon(): PlaybackRequest.Heartbeat {
    return PlaybackRequest.Heartbeat(
        url = url,
        frequency = frequency,
        allowedMissed = allowedMissed
    )
}

/**
 * deviceId is copied here even though toBase passes none when building the base model.
 */
fun PlaybackModels.Protection.toCommon(): PlaybackRequest.Protection {
    return PlaybackRequest.Protection(
        type = type.toCommon(),
        assetId = assetId,
        licenceToken = licenceToken,
        userId = userId,
        licenceAcquisitionUrl = licenceAcquisitionUrl,
        deviceId = deviceId,
    )
}

/**
 * Sub-blocks convert only when present, so nulls stay null.
 */
fun PlaybackModels.ThirdParty.toCommon(): PlaybackRequest.ThirdParty {
    return PlaybackRequest.ThirdParty(
        comscore = comscore?.toCommon(),
        conviva = conviva?.toCommon(),
        freewheel = freewheel?.toCommon(),
        velnodex = velnodex?.toCommon()
    )
}

fun PlaybackModels.ComscoreData.toCommon(): PlaybackRequest.ComscoreData {
    return PlaybackRequest.ComscoreData(
        userId = userId,
        contentId = contentId
    )
}

fun PlaybackModels.ConvivaData.toCommon(): PlaybackRequest.ConvivaData {
    return PlaybackRequest.ConvivaData(
        userId = userId
    )
}

fun PlaybackModels.FreewheelData.toCommon(): PlaybackRequest.FreewheelData {
    return PlaybackRequest.FreewheelData(
        userId = userId,
        contentId = contentId,
        adCompatibilityEncodingProfile = adCompatibilityEncodingProfile,
        adCompatibilityLegacyVodSupport = adCompatibilityLegacyVodSupport
    )
}

fun PlaybackModels.VelnoDexData.toCommon(): PlaybackRequest.VelnoDexData {
    return PlaybackRequest.VelnoDexData(
        streamId = streamId
    )
}

/**
 * Every PlaybackType case is listed with no else branch, so adding a new value fails compilation
 * until it is mapped here.
 */
fun PlaybackType.toCommon(): ContentType {
    return when (this) {
        PlaybackType.Linear -> ContentType.Linear
        PlaybackType.VOD -> ContentType.Vod
        PlaybackType.Download -> ContentType.Download
        PlaybackType.SingleLiveEvent -> ContentType.SingleLiveEvent
        PlaybackType.FullEventReplay -> ContentType.FullEventReplay
        PlaybackType.Clip -> ContentType.Clip
        PlaybackType.Preview -> ContentType.Preview
    }
}

/**
 * Any DrmType other than the three named ones becomes DrmSystem.None.
 */
fun DrmType.toCommon(): DrmSystem {
    return when (this) {
        DrmType.Widevine -> DrmSystem.Widevine
        DrmType.VGC -> DrmSystem.VGC
        DrmType.PlayReady -> DrmSystem.PlayReady
        else -> DrmSystem.None
    }
}

/**
 * All three completion reasons map by name. There is no else branch, so a new reason must be added
 * here before the code compiles.
 */
fun CompletionReason.toCommon(): PlayerExitReason {
    return when (this) {
        CompletionReason.UserInput -> PlayerExitReason.UserInput
        CompletionReason.Error -> PlayerExitReason.Error
        CompletionReason.Finished -> PlayerExitReason.Finished
    }
}
