package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

/**
 * Captures DeviceContext, keyed apart from DeviceContextImpl in AddonCommonTypeToken2.
 */
class AddonCommonTypeToken : TypeReference<DeviceContext>()
