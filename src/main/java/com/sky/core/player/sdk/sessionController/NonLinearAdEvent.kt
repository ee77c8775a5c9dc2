/*
 * Defers fetching the ad's data until consume is called.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

class NonLinearAdEvent internal constructor(
    private val onAdConsumed: () -> NonLinearAdData,
    private val onShownCallback: (() -> Unit)?,
    private val onEndedCallback: () -> Unit
) {
    /**
     * Each call runs onAdConsumed again and returns a new NonLinearAd whose once-only flags start
     * fresh.
     */
    fun consume() = NonLinearAd(onAdConsumed(), onShownCallback, onEndedCallback)
}
