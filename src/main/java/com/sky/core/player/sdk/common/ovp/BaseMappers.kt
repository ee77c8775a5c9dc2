/*
 * Converts playout service models into the SDK's OVP and PlaybackModels types through toBase
 * extension functions. PlayoutResponseData.toBase(sessionItem) is the entry point: it picks a
 * map*Response builder from the session item's asset type, and each builder converts nested parts
 * (session, protection, asset, heartbeat, third-party data, bookmark) through the smaller
 * converters in this file. Optional nested parts go through safe calls, so a missing source part
 * leaves a null field. Most enum-like converters map value to value with an exhaustive when. The
 * exceptions are the set-top-box playback types, which throw, and DrmSystem, which falls back to
 * None.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.model.PlaybackType

import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.SessionItem

import playout.AdBreakHandler2
import playout.AdInstructions2
import playout.AdvertSourceInfo
import playout.Asset
import playout.AudioCodec
import playout.Bookmark
import playout.Cdn
import playout.Conviva
import playout.ContentSource
import com.sky.core.player.addon.common.playback.DrmSystem
import playout.Heartbeat
import playout.HdrFormat
import playout.NielsenTrackingType
import playout.PlainContentSource
import playout.PlaybackType2
import playout.PlayoutMediaInfo
import playout.PlayoutResponseData
import playout.Protection
import playout.RawIdentifier
import playout.RawVideoStream
import playout.VideoCodec

/**
 * Only the two flags are carried over, renamed from enabled/required to isEnabled/isRequired.
 */
internal fun AdInstructions2.toBase(): OVP.AdInstructions2 =
    OVP.AdInstructions2(isEnabled = enabled, isRequired = required)

/**
 * CDNs keep their list order, so an empty cdns list gives an empty list rather than null; the
 * manifest goes through its own toBase converter.
 */
internal fun Asset.toBase(): PlaybackModels.Asset =
    PlaybackModels.Asset(cdns = cdns.map { it.toBase() }, manifest = manifest.toBase())

/**
 * The when has no else branch, so a new source codec stops this from compiling until a branch is
 * added; the same holds for the other exhaustive mappers here.
 */
internal fun AudioCodec.toBase(): OVP.AudioCodec =
    when (this) {
        AudioCodec.AAC -> OVP.AudioCodec.AAC
        AudioCodec.AC3 -> OVP.AudioCodec.AC3
        AudioCodec.DolbyE -> OVP.AudioCodec.DolbyE
        AudioCodec.EAC3 -> OVP.AudioCodec.EAC3
        AudioCodec.PCM -> OVP.AudioCodec.PCM
        AudioCodec.Atmos -> OVP.AudioCodec.Atmos
        AudioCodec.WMA9 -> OVP.AudioCodec.WMA9
        AudioCodec.Unknown -> OVP.AudioCodec.Unknown
    }

internal fun Bookmark.toBase(): PlaybackModels.Bookmark2 =
    PlaybackModels.Bookmark2(position = position)

/**
 * The stream id becomes streamId and hdrFormat becomes colorSpace; both codecs and the HDR format
 * go through the enum mappers in this file.
 */
internal fun RawVideoStream.toBase(): OVP.Manifest =
    OVP.Manifest(
        url = url,
        streamId = id,
        videoCodec = videoCodec.toBase(),
        audioCodec = audioCodec.toBase(),
        language = language,
        colorSpace = hdrFormat.toBase()
    )

/**
 * The source's type field is passed on as streamType; the other fields keep their names.
 */
internal fun Cdn.toBase(): PlaybackModels.Cdn =
    PlaybackModels.Cdn(name = name, url = url, streamType = type, bitrate = bitrate)

/**
 * Each HDR format maps to the ColorSpace value of the same name; SDR and Unknown stay distinct, so
 * an unknown format is not reported as SDR.
 */
internal fun HdrFormat.toBase(): OVP.ColorSpace =
    when (this) {
        HdrFormat.DisplayHDR -> OVP.ColorSpace.DisplayHDR
        HdrFormat.DolbyVision -> OVP.ColorSpace.DolbyVision
        HdrFormat.HDR10Plus -> OVP.ColorSpace.HDR10Plus
        HdrFormat.HDR10 -> OVP.ColorSpace.HDR10
        HdrFormat.HLG -> OVP.ColorSpace.HLG
        HdrFormat.PQ -> OVP.ColorSpace.PQ
        HdrFormat.SLHDR1 -> OVP.ColorSpace.SLHDR1
        HdrFormat.SDR -> OVP.ColorSpace.SDR
        HdrFormat.Unknown -> OVP.ColorSpace.Unknown
    }

internal fun Conviva.toBase(): PlaybackModels.ConvivaData =
    PlaybackModels.ConvivaData(id = id)

internal fun AdvertSourceInfo.toBase(): PlaybackModels.FreewheelData =
    PlaybackModels.FreewheelData(url = url, title = title, type = type, isEnabled = enabled)

/**
 * Fields are renamed but the values are not converted: interval becomes min and timeout becomes
 * max, so an interval of 30 stays 30 in the same unit.
 */
internal fun Heartbeat.toBase(): PlaybackModels.Heartbeat =
    PlaybackModels.Heartbeat(url = url, min = interval, max = timeout)

internal fun NielsenTrackingType.toBase(): OVP.NielsenTrackingType =
    when (this) {
        NielsenTrackingType.DTVR -> OVP.NielsenTrackingType.DTVR
        NielsenTrackingType.DCR -> OVP.NielsenTrackingType.DCR
        NielsenTrackingType.None -> OVP.NielsenTrackingType.None
    }

/**
 * Arguments are positional, so their order must follow the PlaybackModels.Protection constructor; the DRM
 * type goes through the lenient DrmSystem mapping below.
 */
internal fun Protection.toBase(): PlaybackModels.Protection =
    PlaybackModels.Protection(type.toBase(), licenseUrl, certificateUrl, token, keyId, sessionId, header)

/**
 * Only the session and content ids are kept, wrapped as a Session2.SessionIds.
 */
internal fun PlainContentSource.toBase(): OVP.Session2.SessionIds =
    OVP.Session2.SessionIds(sessionId = sessionId, contentId = contentId)

/**
 * The source index becomes slot, and the nested sessionIds are converted into the same SessionIds
 * shape that a plain source produces.
 */
internal fun AdBreakHandler2.toBase(): OVP.Session2.AdBreakHandler2 =
    OVP.Session2.AdBreakHandler2(
        id = id,
        name = name,
        sessionIds = sessionIds.toBase(),
        slot = index
    )

/**
 * Inside each is branch, the smart cast makes this.toBase() resolve to the subtype's converter,
 * not to this function, so it does not recurse; the when has no else, so a new ContentSource
 * subtype breaks compilation here.
 */
internal fun ContentSource.toBase(): OVP.Session2 =
    when (this) {
        is PlainContentSource -> this.toBase()
        is AdBreakHandler2 -> this.toBase()
    }

/**
 * Conviva, advert and raw-identifier parts are each optional; a missing part becomes a null field
 * instead of failing the whole mapping.
 */
internal fun PlayoutMediaInfo.toBase(): PlaybackModels.ThirdParty =
    PlaybackModels.ThirdParty(
        conviva = conviva?.toBase(),
        adInfo = advertSourceInfo?.toBase(),
        rawIdentifier = rawIdentifier?.toBase()
    )

internal fun VideoCodec.toBase(): OVP.VideoCodec =
    when (this) {
        VideoCodec.AVCI -> OVP.VideoCodec.AVCI
        VideoCodec.DVCPRO100 -> OVP.VideoCodec.DVCPRO100
        VideoCodec.H264 -> OVP.VideoCodec.H264
        VideoCodec.H265 -> OVP.VideoCodec.H265
        VideoCodec.IMX50 -> OVP.VideoCodec.IMX50
        VideoCodec.WMV -> OVP.VideoCodec.WMV
        VideoCodec.Unknown -> OVP.VideoCodec.Unknown
    }

internal fun RawIdentifier.toBase(): OVP.RawIdentifier =
    OVP.RawIdentifier(value = value)

/**
 * Every value except LiveStb and VodStb maps by name, with Vod becoming VOD. A VodStb value throws
 * NotImplementedError rather than falling back to VOD, so callers must not pass set-top-box types.
 */
internal fun PlaybackType2.toBase(): PlaybackType =
    when (this) {
        PlaybackType2.Clip -> PlaybackType.Clip
        PlaybackType2.Download -> PlaybackType.Download
        PlaybackType2.FullEventReplay -> PlaybackType.FullEventReplay
        // Set-top-box playback types have no SDK counterpart
        PlaybackType2.LiveStb -> throw kotlin.NotImplementedError()
        PlaybackType2.Preview -> PlaybackType.Preview
        PlaybackType2.Linear -> PlaybackType.Linear
        PlaybackType2.SingleLiveEvent -> PlaybackType.SingleLiveEvent
        PlaybackType2.Vod -> PlaybackType.VOD
        PlaybackType2.VodStb -> throw kotlin.NotImplementedError()
    }

/**
 * Dispatch is by the session item's asset type, not by anything in the response. Clip and VOD
 * share one builder, so a clip yields a VodPlayoutResponse. Download is the only branch that also
 * needs the session item.
 */
internal fun PlayoutResponseData.toBase(sessionItem: SessionItem): PlayoutResponse =
    when (sessionItem.assetType) {
        PlaybackType.Clip,
        PlaybackType.VOD -> this.mapVodPlayoutResponse()

        PlaybackType.Linear -> this.mapLivePlayoutResponse()
        PlaybackType.Download -> this.mapDownloadResponse(sessionItem)
        PlaybackType.FullEventReplay -> this.mapFerPlayoutResponse()
        PlaybackType.SingleLiveEvent -> this.mapSlePlayoutResponse()
        PlaybackType.Preview -> this.mapPreviewPlayoutResponse()
    }

/**
 * Preconditions: protection must be non-null, or !! throws NullPointerException, and sessionItem
 * must be a DownloadSessionItem, or the cast throws ClassCastException. After the cast,
 * sessionItem is smart-cast, which is what lets the next line read sessionItem.item.
 */
internal fun PlayoutResponseData.mapDownloadResponse(sessionItem: SessionItem): DownloadResponse =
    DownloadResponse(
        session = this.session.toBase(),
        protection = this.protection!!.toBase(),
        asset = this.asset?.toBase(),
        heartbeat = this.heartbeat?.toBase(),
        thirdPartyData = this.thirdPartyData?.toBase(),
        title = this.title,
        downloadContentId = (sessionItem as DownloadSessionItem).recordId,
        offlineMetadata = sessionItem.item.offlineMetadata(),
        bookmark = this.bookmark?.toBase(),
        nielsenTrackingType = this.nielsenTrackingType?.toBase()
    )

/**
 * Full event replay requires protection like the other builders except preview, and maps bookmark
 * and adInstructions, but carries no duration, description or isLive.
 */
internal fun PlayoutResponseData.mapFerPlayoutResponse(): FullEventReplayPlayoutResponse =
    FullEventReplayPlayoutResponse(
        session = this.session.toBase(),
        protection = this.protection!!.toBase(),
        asset = this.asset?.toBase(),
        heartbeat = this.heartbeat?.toBase(),
        thirdPartyData = this.thirdPartyData?.toBase(),
        title = this.title,
        bookmark = this.bookmark?.toBase(),
        subtitle = this.subtitle,
        nielsenTrackingType = this.nielsenTrackingType?.toBase(),
        adInstructions = this.adInstructions?.toBase()
    )

/**
 * Live responses leave out title and bookmark, but keep description and the isLive flag taken from
 * the source.
 */
internal fun PlayoutResponseData.mapLivePlayoutResponse(): LivePlayoutResponse =
    LivePlayoutResponse(
        session = this.session.toBase(),
        protection = this.protection!!.toBase(),
        asset = this.asset?.toBase(),
        heartbeat = this.heartbeat?.toBase(),
        thirdPartyData = this.thirdPartyData?.toBase(),
        subtitle = this.subtitle,
        description = this.description,
        isLive = this.isLive,
        nielsenTrackingType = this.nielsenTrackingType?.toBase(),
        adInstructions = this.adInstructions?.toBase()
    )

/**
 * This is the only builder with no protection, heartbeat, third-party data or ad instructions, so
 * a preview response without protection maps without throwing.
 */
internal fun PlayoutResponseData.mapPreviewPlayoutResponse(): PreviewPlayoutResponse =
    PreviewPlayoutResponse(
        session = this.session.toBase(),
        asset = this.asset?.toBase(),
        title = this.title,
        bookmark = this.bookmark?.toBase(),
        subtitle = this.subtitle,
        description = this.description,
        isLive = this.isLive,
        nielsenTrackingType = this.nielsenTrackingType?.toBase()
    )

/**
 * A single live event maps both duration and isLive, but has no bookmark; protection is still
 * required through !!.
 */
internal fun PlayoutResponseData.mapSlePlayoutResponse(): SingleLiveEventPlayoutResponse =
    SingleLiveEventPlayoutResponse(
        session = this.session.toBase(),
        protection = this.protection!!.toBase(),
        asset = this.asset?.toBase(),
        heartbeat = this.heartbeat?.toBase(),
        thirdPartyData = this.thirdPartyData?.toBase(),
        title = this.title,
        duration = this.duration,
        subtitle = this.subtitle,
        description = this.description,
        isLive = this.isLive,
        nielsenTrackingType = this.nielsenTrackingType?.toBase(),
        adInstructions = this.adInstructions?.toBase()
    )

/**
 * The VOD builder also serves clips. It keeps bookmark and duration, but not description or
 * isLive, and throws if protection is null.
 */
internal fun PlayoutResponseData.mapVodPlayoutResponse(): VodPlayoutResponse =
    VodPlayoutResponse(
        session = this.session.toBase(),
        protection = this.protection!!.toBase(),
        asset = this.asset?.toBase(),
        heartbeat = this.heartbeat?.toBase(),
        thirdPartyData = this.thirdPartyData?.toBase(),
        title = this.title,
        bookmark = this.bookmark?.toBase(),
        subtitle = this.subtitle,
        duration = this.duration,
        nielsenTrackingType = this.nielsenTrackingType?.toBase(),
        adInstructions = this.adInstructions?.toBase()
    )

/**
 * Unlike the other mappers, this one has an else branch: any DrmSystem value other than PlayReady,
 * VGC or Widevine maps to DrmType.None instead of failing, so new systems compile and map to no
 * DRM.
 */
internal fun DrmSystem.toBase(): DrmType =
    when (this) {
        DrmSystem.PlayReady -> DrmType.PlayReady
        DrmSystem.VGC -> DrmType.VGC
        DrmSystem.Widevine -> DrmType.Widevine
        else -> DrmType.None
    }
