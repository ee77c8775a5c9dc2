/*
 * Kodein type token for DeviceContextArgs, with every TypeToken member delegated to
 * generic<DeviceContextArgs>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class UserProfileToken : TypeToken<DeviceContextArgs> by generic<DeviceContextArgs>()
