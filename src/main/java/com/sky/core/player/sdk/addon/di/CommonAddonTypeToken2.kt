/*
 * Captures DeviceContext, the same type that CommonAddonTypeToken describes.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CommonAddonTypeToken2 : TypeToken<DeviceContext> by generic<DeviceContext>()
