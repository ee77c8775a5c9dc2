/*
 * A Kodein TypeToken for AddonManager, built by delegating to generic() with that type.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class AddonManagerTypeRef : TypeToken<AddonManager> by generic<AddonManager>()
