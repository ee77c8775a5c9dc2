/*
 * Kodein type token for AddonManager, with each TypeToken member forwarded to
 * generic<AddonManager>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonManagerToken : TypeToken<AddonManager> by generic<AddonManager>()
