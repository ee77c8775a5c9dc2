/*
 * Kodein type token for AddonManager, built by delegating every TypeToken member to
 * generic<AddonManager>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonManagerBindingToken : TypeToken<AddonManager> by generic<AddonManager>()
