package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * @suppress
 */
@PublishedApi
internal class DeviceContextLookupToken : TypeToken<DeviceContext> by generic<DeviceContext>()
