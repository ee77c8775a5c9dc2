/*
 * Kodein type token for DeviceContext, keying its binding by exact type.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DeviceContextTypeRef : TypeToken<DeviceContext> by generic<DeviceContext>()
