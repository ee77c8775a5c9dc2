/*
 * Converts a token response payload into an OvpUtils playback description. It checks that
 * endpoints exist, builds the session from the first endpoint, one CDN entry per endpoint,
 * protection, capabilities and third-party data, then casts the payload by asset type to add a
 * heartbeat and, for VOD, a bookmark and content id. Each heartbeat conversion also stores the
 * payload's play events in the instance field lastPlayEvents, so an instance carries state from
 * its latest VOD or linear conversion.
 */
package com.selnelix.player.sps.mapping

import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.ovp.OvpModels
import com.selnelix.ovp.OvpPlaybackParams
import com.selnelix.ovp.OvpPlaybackSetup
import com.selnelix.ovp.OvpUtils
import com.sky.sps.api.common.SpsBaseTokenResponsePayload
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload
import com.sky.sps.api.play.payload.SpsBasePlayEvents
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds
import com.sky.sps.api.play.payload.SpsProtectionType
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload

internal class SpsPlaybackFactory : PlaybackFactory {

    companion object

    /**
     * Set by toHeartbeat to the play events of the most recently converted VOD or linear payload.
     */
    private var lastPlayEvents: SpsBasePlayEvents? = null

    override fun create(
        payload: SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>?,
        withAds: Boolean,
        assetType: PlayerContentType
    ): OvpUtils {
        // takeIf turns an empty array into null, so a null payload, a null array and an empty
        // array all reach the same exception below.
        val spsEndpoints = payload?.endpointsArray?.takeIf { it.isNotEmpty() }

        if (payload == null || spsEndpoints == null) {
            throw IllegalStateException("Payload does not contain endpoints for ${assetType.name}")
        }

        // Only the first endpoint feeds the session; every endpoint, this one included, also
        // becomes a CDN entry below.
        val endpoints = spsEndpoints.first()

        val session = endpoints.run {
            val streamUrl = endpoints.streamUrl
            // With withAds false the ads URL is dropped even when the endpoint supplies one; each
            // CDN entry follows the same rule.
            val adsUrl: String? = if (withAds) {
                endpoints.adsUrl
            } else {
                null
            }
            OvpModels.Session2(
                streamUrl = streamUrl,
                adsUrl = adsUrl
            )
        }

        // The protection type string must match an SpsProtectionType constant name exactly or
        // valueOf throws IllegalArgumentException; a missing protection block gives type None with
        // every other field null.
        val protection: OvpModels.Protection = payload.protection?.run {
            OvpModels.Protection(
                type = toDrmType(SpsProtectionType.valueOf(this.getProtectionType())),
                assetId = this.assetId,
                licenceToken = this.licenceToken,
                userId = this.userId,
                licenceAcquisitionUrl = this.licenceAcquisitionUrl
            )
        } ?: OvpModels.Protection(type = OvpModels.ProtectionType.None, assetId = null, licenceToken = null, userId = null, licenceAcquisitionUrl = null)

        val cdns = mutableListOf<OvpModels.Cdn>()
        // CDN entries keep the endpoint order and carry each endpoint's own priority and
        // identifier.
        payload.endpointsArray?.forEach { endpoint ->
            cdns.add(
                OvpModels.Cdn(
                    url = endpoint.streamUrl,
                    adsUrl = if (withAds) endpoint.adsUrl else null,
                    name = endpoint.cdnIdentifier,
                    priority = endpoint.priority
                )
            )
        }

        val capabilities = OvpModels.Capabilities(
            transport = payload.assetTransport.toString(),
            protection = payload.assetProtectionType?.toString() ?: SpsProtectionType.NONE.toString(),
            vCodec = payload.assetVcodec.toString(),
            aCodec = payload.assetAcodec.toString(),
            container = payload.assetContainer.toString()
        )

        val asset = OvpModels.Asset(
            cdns,
            capabilities
        )

        val conviva = OvpModels.ConvivaData(
            userId = payload.convivaUserId
        )

        val comscore = OvpModels.ComscoreData(
            userId = payload.comscoreUserId,
            contentId = payload.comscoreContentId
        )

        // Freewheel data is built only when a freewheel content id is present, taking its
        // ad-compatibility values from the payload's third-party block; otherwise it is null.
        val freeWheel: OvpModels.FreewheelData? = payload.freewheelContentId?.let {
            val adCompatibilityEncodingProfile = payload.mThirdParties.mFreewheel.mAdCompatibilityEncodingProfile
            val adCompatibilityLegacyVodSupport = payload.mThirdParties.mFreewheel.mAdCompatibilityLegacyVodSupport
            OvpModels.FreewheelData(userId = null, contentId = it, adCompatibilityEncodingProfile = adCompatibilityEncodingProfile, adCompatibilityLegacyVodSupport = adCompatibilityLegacyVodSupport)
        }

        val thirdParty = OvpModels.ThirdPartyData(
            comscore = comscore,
            conviva = conviva,
            freewheel = freeWheel
        )

        // The payload is cast to the concrete response class for the asset type, so a payload of
        // another class throws ClassCastException, and any other content type throws.
        return when (assetType) {
            PlayerContentType.VOD_OTT -> {
                val vod = payload as SpsPlayVodResponsePayload
                val heartbeat = toHeartbeat(vod.basePlayEvents)
                val bookmark = OvpModels.Bookmark2(
                    position = vod.bookMark?.position?.toLong() ?: 0L
                )
                OvpPlaybackSetup(
                    session,
                    protection,
                    asset,
                    heartbeat,
                    thirdParty,
                    bookmark = bookmark,
                    contentId = vod.contentID
                )
            }
            // Linear content yields OvpPlaybackParams, which carries no bookmark or content id,
            // unlike the VOD result above.
            PlayerContentType.LINEAR_OTT -> {
                val live = (payload as SpsPlayLiveResponsePayload)
                val heartbeat = toHeartbeat(live.basePlayEvents)
                return OvpPlaybackParams(
                    session,
                    protection,
                    asset,
                    heartbeat,
                    thirdParty
                )
            }
            else -> throw IllegalAccessException("Unhandled asset type ${assetType.name}")
        }
    }

    /**
     * Stores the events in lastPlayEvents, then copies the heartbeat URL, frequency and
     * allowed-missed count unchanged.
     */
    private fun toHeartbeat(basePlayEvents: SpsBasePlayEvents): OvpModels.Heartbeat {
        lastPlayEvents = basePlayEvents
        return basePlayEvents.mHeartbeat.let {
            OvpModels.Heartbeat(
                url = it.mHeartbeatUrl,
                frequency = it.mHeartbeatFrequency,
                allowedMissed = it.mAllowedMissedCount
            )
        }
    }

    /**
     * Only VGC, NONE and WIDEVINE map to an OvpModels type; every other constant throws
     * IllegalArgumentException, which aborts create.
     */
    private fun toDrmType(type: SpsProtectionType) = when (type) {
        SpsProtectionType.VGC -> OvpModels.ProtectionType.VGC
        SpsProtectionType.NONE -> OvpModels.ProtectionType.None
        SpsProtectionType.WIDEVINE -> OvpModels.ProtectionType.Widewine
        else -> {
            throw IllegalArgumentException("DrmType $type is not supported")
        }
    }

}
