/*
 * Converts the three OVP payload kinds into SDK playout responses: playback params become live,
 * playback setup becomes VOD, and session details become preview. Each top-level mapper builds its
 * response from shared helpers that copy nested session, asset, protection, heartbeat and
 * third-party data field by field. Missing optional sections mostly stay null, but comscore,
 * conviva and bookmark get empty or zero defaults.
 */
package com.selnelix.player.core.mapper

import com.selnelix.ovp.OvpModels
import com.selnelix.ovp.OvpPlaybackParams
import com.selnelix.ovp.OvpPlaybackSetup
import com.selnelix.ovp.OvpSessionDetails
import com.selnelix.ovp.OvpUtils
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PlaybackModels
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmType

class OvpResponseMapper {

    /**
     * The when has no else branch, so it must match every subtype of OvpUtils; a new subtype fails
     * to compile here until it is mapped.
     */
    fun mapOvpResponse(protectedOVPResponse: OvpUtils): PlayoutResponse =
        when (protectedOVPResponse) {
            is OvpPlaybackParams -> mapBaseResponse(protectedOVPResponse)
            is OvpPlaybackSetup -> mapExtendedResponse(protectedOVPResponse)
            is OvpSessionDetails -> mapCompactResponse(protectedOVPResponse)
        }

    /**
     * Only the VOD response carries a content id and a bookmark, and a missing bookmark still
     * yields position 0.
     */
    private fun mapExtendedResponse(playbackSetup: OvpPlaybackSetup): VodPlayoutResponse =
        VodPlayoutResponse(
            session = mapSession(playbackSetup.session),
            protection = mapProtection(playbackSetup.protection),
            asset = mapAsset(playbackSetup.asset),
            heartbeat = mapHeartbeat(playbackSetup.heartbeat),
            thirdPartyData = mapThirdParty(playbackSetup.thirdParty),
            contentId = playbackSetup.contentId,
            bookmark = mapBookmark(playbackSetup.bookmark)
        )

    /**
     * Preview responses carry no protection, heartbeat or third-party data, and their conviva data
     * comes from the source bookmark.
     */
    private fun mapCompactResponse(details: OvpSessionDetails): PreviewPlayoutResponse =
        PreviewPlayoutResponse(
            session = mapSession(details.session),
            asset = mapAsset(details.asset),
            convivaData = mapConviva(details.source),
            contentId = details.contentId
        )

    private fun mapBaseResponse(playbackParams: OvpPlaybackParams): LivePlayoutResponse =
        LivePlayoutResponse(
            session = mapSession(playbackParams.session),
            protection = mapProtection(playbackParams.protection),
            asset = mapAsset(playbackParams.asset),
            heartbeat = mapHeartbeat(playbackParams.heartbeat),
            thirdPartyData = mapThirdParty(playbackParams.thirdParty)
        )

    /**
     * The when must be exhaustive, so any new protection constant has to be given a DrmType here.
     */
    private fun mapProtectionType(protectionType: OvpModels.ProtectionType): DrmType =
        when (protectionType) {
            OvpModels.ProtectionType.Widewine -> DrmType.Widevine
            OvpModels.ProtectionType.VGC -> DrmType.VGC
            OvpModels.ProtectionType.None -> DrmType.None
        }

    /**
     * Always builds an OriginalSession.
     */
    private fun mapSession(session: OvpModels.Session2): PlaybackModels.StreamSession =
        PlaybackModels.StreamSession.OriginalSession(
            streamUrl = session.streamUrl,
            adsUrl = session.adsUrl
        )

    /**
     * A null asset gives a null SDK asset, while a present asset must carry a non-null format for
     * mapCapabilities.
     */
    private fun mapAsset(asset: OvpModels.Asset?): PlaybackModels.Asset? =
        asset?.let {
            PlaybackModels.Asset(
                endpoints = mapCdns(it.endpoints),
                format = mapCapabilities(it.format)
            )
        }

    /**
     * Keeps the source order and passes url, adsUrl and name by position, with priority copied
     * unchanged.
     */
    private fun mapCdns(list: List<OvpModels.Cdn>): List<PlaybackModels.Cdn> =
        list.map { item -> PlaybackModels.Cdn(item.url, item.adsUrl, item.name, priority = item.priority) }

    private fun mapVelnoDex(streamId: String?): PlaybackModels.VelnoDexData? =
        streamId?.let { PlaybackModels.VelnoDexData(streamId = it) }

    private fun mapCapabilities(capabilities: OvpModels.Capabilities): PlaybackModels.Capabilities =
        PlaybackModels.Capabilities(
            transport = capabilities.transport,
            protection = capabilities.protection,
            vCodec = capabilities.vCodec,
            aCodec = capabilities.aCodec,
            container = capabilities.container
        )

    /**
     * Unlike asset and heartbeat, protection takes a non-null parameter, so a null protection
     * section cannot reach this mapper.
     */
    private fun mapProtection(protection: OvpModels.Protection): PlaybackModels.Protection =
        PlaybackModels.Protection(
            type = mapProtectionType(protection.type),
            assetId = protection.assetId,
            licenceToken = protection.licenceToken,
            userId = protection.userId,
            licenceAcquisitionUrl = protection.licenceAcquisitionUrl
        )

    /**
     * Missing comscore data yields empty user and content ids rather than null.
     */
    private fun mapComscore(comscore: OvpModels.ComscoreData?): PlaybackModels.ComscoreData = comscore?.let {
        PlaybackModels.ComscoreData(
            userId = comscore.userId,
            contentId = comscore.contentId
        )
    } ?: PlaybackModels.ComscoreData("", "")

    /**
     * A null ConvivaData yields an empty user id. The cast in the Bookmark2 overload routes its
     * call here rather than back to itself.
     */
    private fun mapConviva(conviva: OvpModels.ConvivaData?): PlaybackModels.ConvivaData = conviva?.let {
        PlaybackModels.ConvivaData(userId = it.userId)
    } ?: PlaybackModels.ConvivaData("")

    /**
     * A preview's source is its bookmark, which names no Conviva user: it yields the ConvivaData
     * of absent source data.
     */
    private fun mapConviva(source: OvpModels.Bookmark2?): PlaybackModels.ConvivaData =
        mapConviva(null as OvpModels.ConvivaData?)

    private fun mapFreewheel(freewheel: OvpModels.FreewheelData?): PlaybackModels.FreewheelData? =
        freewheel?.let {
            PlaybackModels.FreewheelData(
                userId = it.userId,
                contentId = it.contentId,
                adCompatibilityEncodingProfile = it.adCompatibilityEncodingProfile,
                adCompatibilityLegacyVodSupport = it.adCompatibilityLegacyVodSupport
            )
        }

    private fun mapHeartbeat(heartbeat: OvpModels.Heartbeat?): PlaybackModels.Heartbeat? =
        heartbeat?.let {
            PlaybackModels.Heartbeat(
                url = it.url,
                frequency = it.frequency,
                allowedMissed = it.allowedMissed
            )
        }

    /**
     * Builds third-party data only when that section exists. Within it, comscore and conviva
     * default to empty values, while freewheel may stay null.
     */
    private fun mapThirdParty(thirdParty: OvpModels.ThirdPartyData?): PlaybackModels.ThirdParty? =
        thirdParty?.let {
            PlaybackModels.ThirdParty(
                comscore = mapComscore(it.comscore),
                conviva = mapConviva(it.conviva),
                freewheel = mapFreewheel(it.freewheel),
                velnodex = mapVelnoDex(null)
            )
        }

    /**
     * A null bookmark or position becomes 0; otherwise the value is multiplied by 1000, so 90
     * becomes 90000 in positionMS.
     */
    private fun mapBookmark(bookmark: OvpModels.Bookmark2?): PlaybackModels.Bookmark2 =
        PlaybackModels.Bookmark2(
            positionMS = (bookmark?.position ?: 0L) * 1000
        )
}
