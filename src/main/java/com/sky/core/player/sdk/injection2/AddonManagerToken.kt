package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

/**
 * Subclassing captures AddonManager as a runtime-readable type argument for Kodein.
 */
class AddonManagerToken : TypeReference<AddonManager>()
