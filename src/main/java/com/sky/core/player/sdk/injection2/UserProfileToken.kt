package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.type.TypeReference

/**
 * Subclassing keeps DeviceContextArgs readable at runtime as the generic argument.
 */
class UserProfileToken : TypeReference<DeviceContextArgs>()
