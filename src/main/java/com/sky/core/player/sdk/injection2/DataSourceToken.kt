/*
 * Kodein type token for DeviceContextArgs, delegating every TypeToken member to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.DeviceContextArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DataSourceToken : TypeToken<DeviceContextArgs> by generic<DeviceContextArgs>()
