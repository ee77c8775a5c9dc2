/*
 * Named Kodein type token for DeviceContext, delegating every TypeToken member to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonCommonTypeToken : TypeToken<DeviceContext> by generic<DeviceContext>()
