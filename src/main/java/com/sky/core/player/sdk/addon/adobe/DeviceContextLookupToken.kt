package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

/**
 * @suppress
 */
@PublishedApi
internal class DeviceContextLookupToken : TypeReference<DeviceContext>()
