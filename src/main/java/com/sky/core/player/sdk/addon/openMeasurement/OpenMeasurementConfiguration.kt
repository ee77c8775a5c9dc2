package com.sky.core.player.sdk.addon.openMeasurement

/**
 * Data class to configure the OMSDK Addon.
 * <br/>
 * Values for [partnerName] and [playerVersion] are passed to [OpenMeasurementWrapper.initialize].
 *
 * @param partnerName The partner name
 * @param playerVersion The player version
 */
data class OpenMeasurementConfiguration(
    val partnerName: String?,
    val playerVersion: String?
)
