/*
 * Kodein type token identifying DeviceHealthCollector, the type DeviceHealthCollectorFactory
 * builds.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.debug.DeviceHealthCollector
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class DeviceHealthCollectorTypeRef : TypeToken<DeviceHealthCollector> by generic<DeviceHealthCollector>()
