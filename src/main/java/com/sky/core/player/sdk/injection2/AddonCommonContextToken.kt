package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeReference

/**
 * Subclassing keeps DeviceContext available at runtime as the type argument.
 */
class AddonCommonContextToken : TypeReference<DeviceContext>()
