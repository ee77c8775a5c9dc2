/*
 * Declares a check for whether a device capability is overridden by build properties, and derives
 * the list of overridden capabilities from that check.
 */
package com.sky.core.player.sdk.common

import capability.DeviceCapability
import com.sky.core.player.sdk.util.BuildPropProvider

interface DeviceCapabilityOverrideChecker {

    fun isCapabilityOverridden(capabilityType: DeviceCapabilityType, buildPropProvider: BuildPropProvider): Boolean
    /**
     * Each DeviceCapability is matched to the DeviceCapabilityType with the same name.
     * Capabilities with no same-named type are dropped, and so are those the check does not report
     * as overridden.
     */
    fun getOverriddenCapabilities(buildPropProvider: BuildPropProvider): List<DeviceCapability> =
        DeviceCapability.entries.mapNotNull { deviceCapability ->
            DeviceCapabilityType.entries.find { deviceCapabilityType ->
                deviceCapabilityType.name == deviceCapability.name
            }?.let { deviceCapabilityType ->
                if (isCapabilityOverridden(deviceCapabilityType, buildPropProvider)) {
                    deviceCapability
                } else {
                    null
                }
            }
        }
}
