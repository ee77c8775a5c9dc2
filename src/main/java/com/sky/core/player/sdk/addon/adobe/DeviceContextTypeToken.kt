/*
 * Kodein type token for DeviceContext, reachable from public inline code through @PublishedApi.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeToken
import org.kodein.type.generic

@PublishedApi
internal class DeviceContextTypeToken : TypeToken<DeviceContext> by generic<DeviceContext>()
