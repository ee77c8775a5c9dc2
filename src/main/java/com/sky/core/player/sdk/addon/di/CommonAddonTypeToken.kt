/*
 * Captures the DeviceContext type as a Kodein TypeToken via generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CommonAddonTypeToken : TypeToken<DeviceContext> by generic<DeviceContext>()
