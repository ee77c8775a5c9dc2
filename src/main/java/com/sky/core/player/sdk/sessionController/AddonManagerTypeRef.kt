package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

/**
 * Subclassing keeps AddonManager as a runtime type argument despite erasure, for Kodein.
 */
internal class AddonManagerTypeRef : TypeReference<AddonManager>()
