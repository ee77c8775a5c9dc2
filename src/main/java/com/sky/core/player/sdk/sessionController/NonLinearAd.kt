/*
 * Wraps one non-linear ad's data and reports its shown and ended events to callbacks, each at most
 * once per instance.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.NonLinearAdData

class NonLinearAd internal constructor(
    private val nonLinearAdData: NonLinearAdData,
    private val onShownCallback: (() -> Unit)?,
    private val onEndedCallback: () -> Unit
) {
    private var isShown: Boolean = false
    private var isEnded: Boolean = false

    val variants get() = nonLinearAdData.variants

    fun reportAdShown() {
        // With a null onShownCallback nothing is reported and isShown stays false.
        val notifyCallback = onShownCallback.takeUnless { isShown }
        if (notifyCallback != null) {
            isShown = true
            notifyCallback()
        }
    }

    fun reportAdEnded() {
        // Repeat calls return early, so onEndedCallback runs at most once.
        if (isEnded) return
        isEnded = true
        onEndedCallback()
    }
}
