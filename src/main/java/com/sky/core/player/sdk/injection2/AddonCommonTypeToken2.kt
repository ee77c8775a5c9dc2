/*
 * Named Kodein type token for the concrete DeviceContextImpl type, delegating to
 * generic<DeviceContextImpl>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContextImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonCommonTypeToken2 : TypeToken<DeviceContextImpl> by generic<DeviceContextImpl>()
