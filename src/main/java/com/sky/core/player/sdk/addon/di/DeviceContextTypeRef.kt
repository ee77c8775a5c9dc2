package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

/**
 * Type token naming DeviceContext for Kodein binding and lookup by full type.
 */
class DeviceContextTypeRef : TypeReference<DeviceContext>()
