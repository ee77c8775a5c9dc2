/*
 * Kodein type token for DeviceContext, with every TypeToken member delegated to
 * generic<DeviceContext>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonCommonContextToken : TypeToken<DeviceContext> by generic<DeviceContext>()
