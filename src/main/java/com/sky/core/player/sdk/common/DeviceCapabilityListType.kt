package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines how the values listed in [DeviceCapability.devices]
 * should be used when comparing against the target device.
 *
 * @property ALLOW list of devices to allow
 * @property DENY list of devices to deny
 * @property ALLOW_ALL allow all devices
 * @property DENY_ALL deny all devices
 */
@Serializable
@Instrumented
public enum class DeviceCapabilityListType {
    /**
     * Decoding matches these SerialName strings, not the constant names. Changing a string stops
     * existing lists from parsing.
     */
    @SerialName("allow") ALLOW,
    @SerialName("allow-all") ALLOW_ALL,
    @SerialName("deny") DENY,
    @SerialName("deny-all") DENY_ALL,
}
