package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

/**
 * Subclassing captures DeviceContext at runtime as the lookup key type.
 */
class CommonAddonTypeToken : TypeReference<DeviceContext>()
