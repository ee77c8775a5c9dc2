package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

/**
 * Subclassing captures AddonManager so Kodein sees the full type at runtime.
 */
class AddonManagerBindingToken : TypeReference<AddonManager>()
