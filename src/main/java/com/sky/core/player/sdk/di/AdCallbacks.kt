/*
 * Groups ad callbacks: one returning NonLinearAdData or null, an optional finish hook, and an end
 * hook.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

class AdCallbacks(
    private val onAdConsumed: () -> NonLinearAdData?,
    private val onAdFinished: (() -> Unit)?,
    private val onEndedCallback: () -> Unit
)
