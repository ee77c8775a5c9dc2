package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Represents capability information for a wide range of capabilities.
 * Each capability type will have its own list with the contents that
 * the type expects.
 *
 * @property schema file data schema version
 * @property timestamp time stamp
 * @property capabilities list of capabilities
 */
@Serializable
@Instrumented
public data class DeviceCapabilityLists(
    val schema: Int,
    val timestamp: Long,
    val capabilities: Map<DeviceCapabilityType, DeviceCapability>,
)
