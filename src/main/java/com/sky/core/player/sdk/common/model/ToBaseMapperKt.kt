/*
 * Converts the addon-facing PlaybackRequest and its nested parts into the SDK's own
 * PlayoutResponse and PlaybackModels types. The entry point picks the response subtype from the
 * session item. It then calls the smaller toBase extensions, each of which builds its model field
 * by field and recurses into nested parts, with absent optional parts left null. Two enum mappers
 * translate content type and DRM system into PlaybackType and DrmType.
 */
package com.sky.core.player.sdk.common.model

import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.DrmSystem
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.SessionItemWrapper

/**
 * Builds the response subtype chosen by sessionItem.playbackType (a session item without one
 * throws NullPointerException), not by this request's own type. Every
 * branch except Preview dereferences protection with !!, so a null protection throws
 * NullPointerException on those branches.
 */
fun PlaybackRequest.toBase(
    sessionItem: SessionItemWrapper,
): PlayoutResponse {
    return when (sessionItem.playbackType!!) {
        // Linear is the only branch that copies userId, and it carries neither a bookmark nor a
        // contentId.
        PlaybackType.Linear -> {
            LivePlayoutResponse(
                session = session.toBase(),
                protection = protection!!.toBase(),
                heartbeat = heartbeat?.toBase(),
                asset = asset?.toBase(),
                thirdPartyData = thirdParty?.toBase(),
                userId = userId,
            )
        }
        // Three playback types share one response class, so the response alone cannot tell VOD
        // from Clip or FullEventReplay. The reverse mapping therefore takes the playback type as a
        // separate argument.
        PlaybackType.VOD,
        PlaybackType.Clip,
        PlaybackType.FullEventReplay -> {
            VodPlayoutResponse(
                session = session.toBase(),
                protection = protection!!.toBase(),
                heartbeat = heartbeat?.toBase(),
                asset = asset?.toBase(),
                thirdPartyData = thirdParty?.toBase(),
                bookmark = bookmark?.toBase(),
                contentId = contentId,
            )
        }
        PlaybackType.Download -> {
            // The cast assumes a Download playback type always comes with a DownloadSessionItem;
            // any other wrapper throws ClassCastException here. The download-only recordId and
            // offline metadata are read from it.
            val downloadSessionItem = sessionItem as DownloadSessionItem
            DownloadResponse(
                session = session.toBase(),
                protection = protection!!.toBase(),
                heartbeat = heartbeat?.toBase(),
                asset = asset?.toBase(),
                thirdPartyData = thirdParty?.toBase(),
                recordId = downloadSessionItem.recordId,
                offlineData = downloadSessionItem.item.offlineMetaData,
                bookmark = bookmark?.toBase(),
            )
        }
        // A single live event gets no bookmark.
        PlaybackType.SingleLiveEvent -> {
            SingleLiveEventPlayoutResponse(
                session = session.toBase(),
                protection = protection!!.toBase(),
                heartbeat = heartbeat?.toBase(),
                asset = asset?.toBase(),
                thirdPartyData = thirdParty?.toBase(),
            )
        }
        // Preview is the one branch that never touches protection, so a request without protection
        // only succeeds here. Heartbeat and third-party data are dropped for previews.
        PlaybackType.Preview -> {
            PreviewPlayoutResponse(
                session = session.toBase(),
                asset = asset?.toBase(),
                bookmark = bookmark?.toBase(),
            )
        }
    }
}

/**
 * Endpoints are mapped one to one in list order, so CDN priority values are copied, not used to
 * reorder, and an empty list gives an empty list.
 */
fun PlaybackRequest.Asset.toBase(): PlaybackModels.Asset {
    return PlaybackModels.Asset(
        endpoints = endpoints.map {
            PlaybackModels.Cdn(
                url = it.url,
                adsUrl = it.adsUrl,
                name = it.name,
                priority = it.priority
            )
        },
        format = format.toBase()
    )
}

fun PlaybackRequest.Capabilities.toBase(): PlaybackModels.Capabilities {
    return PlaybackModels.Capabilities(
        transport = this.transport,
        protection = this.protection,
        vCodec = this.vCodec,
        aCodec = this.aCodec,
        container = this.container
    )

}

/**
 * Dispatches on the concrete session subtype. Smart casting makes each call resolve to the
 * subtype-specific overload below rather than recursing into this one.
 */
fun PlaybackRequest.PlaybackSession.toBase(): PlaybackModels.StreamSession {
    return when (this) {
        is PlaybackRequest.PlaybackSession.Original -> toBase()
        is PlaybackRequest.PlaybackSession.SSAIModified -> toBase()
    }
}

fun PlaybackRequest.PlaybackSession.Original.toBase(): PlaybackModels.StreamSession.OriginalSession {
    return PlaybackModels.StreamSession.OriginalSession(
        streamUrl = streamUrl,
        adsUrl = adsUrl
    )
}

/**
 * The wrapped original session is converted too, so an SSAI session yields a base SSAI session
 * that contains its converted original.
 */
fun PlaybackRequest.PlaybackSession.SSAIModified.toBase(): PlaybackModels.StreamSession.SsaiModifiedSession {
    return PlaybackModels.StreamSession.SsaiModifiedSession(
        resultCode = this.resultCode,
        streamUrl = streamUrl,
        adsUrl = adsUrl,
        originalSession = originalSession.toBase()

    )
}

fun PlaybackRequest.Bookmark.toBase(): PlaybackModels.Bookmark2 {
    return PlaybackModels.Bookmark2(
        positionMS = positionMS
    )
}

fun PlaybackRequest.Heartbeat.toBase(): PlaybackModels.Heartbeat {
    return PlaybackModels.Heartbeat(
        url = url,
        frequency = frequency,
        allowedMissed = allowedMissed
    )
}

/**
 * Converts the DRM type through DrmSystem.toBase. Unlike the reverse mapping, no deviceId is
 * passed, so any device id on the request is not carried across.
 */
fun PlaybackRequest.Protection.toBase(): PlaybackModels.Protection {
    return PlaybackModels.Protection(
        type = type.toBase(),
        assetId = assetId,
        licenceToken = licenceToken,
        userId = userId,
        licenceAcquisitionUrl = licenceAcquisitionUrl
    )
}

/**
 * Each analytics block is converted only when present and otherwise stays null; an object with all
 * four fields null is still created.
 */
fun PlaybackRequest.ThirdParty.toBase(): PlaybackModels.ThirdParty {
    return PlaybackModels.ThirdParty(
        comscore = comscore?.toBase(),
        conviva = conviva?.toBase(),
        freewheel = freewheel?.toBase(),
        velnodex = velnodex?.toBase()
    )
}

fun PlaybackRequest.ComscoreData.toBase(): PlaybackModels.ComscoreData {
    return PlaybackModels.ComscoreData(
        userId = userId,
        contentId = contentId
    )
}

fun PlaybackRequest.ConvivaData.toBase(): PlaybackModels.ConvivaData {
    return PlaybackModels.ConvivaData(
        userId = userId
    )
}

fun PlaybackRequest.FreewheelData.toBase(): PlaybackModels.FreewheelData {
    return PlaybackModels.FreewheelData(
        userId = userId,
        contentId = contentId,
        adCompatibilityEncodingProfile = adCompatibilityEncodingProfile,
        adCompatibilityLegacyVodSupport = adCompatibilityLegacyVodSupport
    )
}

fun PlaybackRequest.VelnoDexData.toBase(): PlaybackModels.VelnoDexData {
    return PlaybackModels.VelnoDexData(
        streamId = streamId
    )
}

/**
 * Maps the four listed content types one to one onto PlaybackType; for these four it is the
 * inverse of PlaybackType.toCommon.
 */
fun ContentType.toBase(): PlaybackType {
    return when (this) {
        ContentType.Linear -> PlaybackType.Linear
        ContentType.Vod -> PlaybackType.VOD
        ContentType.Download -> PlaybackType.Download
        ContentType.SingleLiveEvent -> PlaybackType.SingleLiveEvent
        else -> TODO()
    }
}


/**
 * Only Widevine, VGC and PlayReady keep their identity. Every other DrmSystem value, including any
 * added later, becomes DrmType.None instead of failing.
 */
fun DrmSystem.toBase(): DrmType {
    return when (this) {
        DrmSystem.Widevine -> DrmType.Widevine
        DrmSystem.VGC -> DrmType.VGC
        DrmSystem.PlayReady -> DrmType.PlayReady
        else -> DrmType.None
    }
}
