package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Represents capability information for a type of capability.
 * A capability list would normally contain a list of very specific devices
 * with defined [DeviceInfo] types.
 *
 * A list can be either an allow/deny list with defined values or a wildcard.
 *
 * @property type list type used
 * @property devices list of devices info
 */
@Serializable
@Instrumented
public data class DeviceCapability(
    val type: DeviceCapabilityListType,
    val devices: List<DeviceInfo>,
)
