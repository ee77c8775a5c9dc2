package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.a.i

/**
 * Type argument is AddonManager; a separate class keeps this key's type distinct.
 */
class AddonManagerKey : i<AddonManager>()
