package com.selnelix.player.sps.mapping

import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.ovp.OvpUtils
import com.sky.sps.api.common.SpsBaseTokenResponsePayload
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds

/**
 * The payload is nullable here. SpsPlaybackFactory treats null, or a payload with no endpoints, as
 * an error and throws.
 */
interface PlaybackFactory {
    /**
     * This function creates OvpUtils by given SpsBaseTokenResponsePayload object and asset type
     * @param payload deserialised Sps payload
     * @param withAds if true, response urls will use ads parameter
     * @param assetType VOD/LIVE
     */
    fun create(
        payload: SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsEndpointPayloadWithAds>?,
        withAds: Boolean,
        assetType: PlayerContentType
    ): OvpUtils
}
