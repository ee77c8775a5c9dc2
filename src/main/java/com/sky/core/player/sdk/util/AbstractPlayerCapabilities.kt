/*
 * Gives the player its usable colour spaces by combining what the hardware reports with a UHD
 * capability check. The check uses the device override checker and build properties.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceCapabilityType
import com.sky.core.player.sdk.common.SupportedColorSpace

/**
 * A basic implementation allowing distinct "Builders" to provide properly encapsulated capabilities.
 * */
internal abstract class AbstractPlayerCapabilities(
    private val buildPropProvider: BuildPropProvider,
    private val deviceCapabilityChecker: DeviceCapabilityOverrideChecker,
    override val hardware: HardwareCapabilities
) : Capabilities {

    /**
     * When UHD is allowed, the hardware list is returned unchanged. Otherwise HDR entries are
     * filtered out with their order kept, so [SDR, HDR_10] becomes [SDR].
     */
    override fun getSupportedColorSpaces(): List<SupportedColorSpace> =
        if (isHdrAllowed()) hardware.hardwareSupportedColorSpaces else hardware.hardwareSupportedColorSpaces.filter { !it.isHighDynamicRange }

    private fun isHdrAllowed(): Boolean =
        deviceCapabilityChecker.hasCapability(DeviceCapabilityType.UHD, buildPropProvider)

}
