package com.sky.core.player.sdk.addon.di

import shared.DeviceContext
import org.kodein.type.TypeReference

/**
 * Type token naming DeviceContext for Kodein binding and lookup by full type.
 */
class DeviceContextTypeRef : TypeReference<DeviceContext>()
