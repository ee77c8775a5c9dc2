/*
 * Kodein type token for AddonManager, built by delegating to generic<AddonManager>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonManagerKey : TypeToken<AddonManager> by generic<AddonManager>()
