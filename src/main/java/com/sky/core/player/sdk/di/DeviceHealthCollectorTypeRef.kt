package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.debug.DeviceHealthCollector
import org.kodein.type.TypeReference

/**
 * Type token for DeviceHealthCollector, the type DeviceHealthCollectorFactory returns.
 */
internal class DeviceHealthCollectorTypeRef : TypeReference<DeviceHealthCollector>()
