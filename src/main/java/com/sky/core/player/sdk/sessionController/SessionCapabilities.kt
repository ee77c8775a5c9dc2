/*
 * Answers Capabilities queries for one session by combining the session options with the player's
 * capabilities. Hardware, codec, subtitle, 60fps, Atmos, Dolby Vision and EAC3 answers pass
 * straight through from the player. The 4K, HDR, colour-space and max-format answers also depend
 * on what the options request. Every query reads the current options, so calling
 * updateSessionOptions changes later answers.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.MaxVideoFormat
import com.sky.core.player.sdk.common.SubtitleStyleProperty
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.common.VideoCodecType
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.ovpService.toCvsdkColorSpaces
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.HardwareCapabilities

/**
 *     Get the intersection of the selected capabilities with those of the current device
 *     to get the session capabilities. We keep the [hardware] and [videoCodec] from the player.
 */
internal open class SessionCapabilities(
    private var sessionOptions: SessionOptions,
    sessionItem: SessionItem,
    private val playerCapabilities: Capabilities,
) : Capabilities {
    /**
     * This is fixed from the item's asset type at construction, and updateSessionOptions does not
     * change it.
     */
    private val maxVideoFormatCollaborator = PerAssetTypeMaxVideoFormat(sessionItem.assetType)

    fun updateSessionOptions(newOptions: SessionOptions) {
        this.sessionOptions = newOptions
    }

    override fun getHardware(): HardwareCapabilities = playerCapabilities.hardware

    /**
     * UHD needs the asset type to allow 4K and a UHD request that the player can meet through 4K
     * or HDR; any other UHD request drops to HD. For example, a UHD request on a player with
     * neither 4K nor HDR gives HD_FORMAT, while a non-UHD request is returned unchanged.
     */
    override fun getMaxVideoFormat(): MaxVideoFormat =
        if (maxVideoFormatCollaborator.is4kAllowedForPlaybackType() && is4DeviceUhdCapableAndAllowed) {
            MaxVideoFormat.UHD_FORMAT
        } else if (requested4K) {
            MaxVideoFormat.HD_FORMAT
        } else {
            sessionOptions.maxVideoFormat
        }

    /**
     * Keeps only the player's colour spaces that the options also list, in the player's order; an
     * empty option list gives an empty result.
     */
    override fun getSupportedColorSpaces(): List<SupportedColorSpace> =
        playerCapabilities.supportedColorSpaces.intersect(sessionOptions.supportedColorSpaces.toCvsdkColorSpaces().toSet())
            .toList()

    override fun getSupportedSubtitleProperties(): Set<SubtitleStyleProperty> = playerCapabilities.supportedSubtitleProperties

    override fun getVideoCodec(): VideoCodecType = playerCapabilities.videoCodec

    override fun is4kCapableAndAllowed(): Boolean = requested4K && playerCapabilities.is4kCapableAndAllowed

    override fun is60fpsAllowed(): Boolean = playerCapabilities.is60fpsAllowed

    override fun isDolbyAtmosCapableAndAllowed(): Boolean = playerCapabilities.isDolbyAtmosCapableAndAllowed

    override fun isDolbyVisionCapableAndAllowed(): Boolean = playerCapabilities.isDolbyVisionCapableAndAllowed

    override fun isEac3CapableAndAllowed(): Boolean = playerCapabilities.isEac3CapableAndAllowed

    /**
     * HDR is reported only when UHD is requested, the options include Dolby Vision or HDR10, and
     * the player allows HDR.
     */
    override fun isHdrCapableAndAllowed(): Boolean = requested4K && requestedHdr && playerCapabilities.isHdrCapableAndAllowed

    private val requested4K
        get() = sessionOptions.maxVideoFormat == MaxVideoFormat.UHD_FORMAT

    private val requestedHdr
        get() = sessionOptions.supportedColorSpaces.any { option ->
            option == OVP.VideoColorSpace.DolbyVision || option == OVP.VideoColorSpace.HDR10
        }

    private val is4DeviceUhdCapableAndAllowed
        get() = is4kCapableAndAllowed() || isHdrCapableAndAllowed()
}
