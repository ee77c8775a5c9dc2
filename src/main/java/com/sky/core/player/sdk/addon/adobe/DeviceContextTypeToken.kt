package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

/**
 * Captures DeviceContext as a generic supertype for DI lookups.
 */
@PublishedApi
internal class DeviceContextTypeToken : TypeReference<DeviceContext>()
