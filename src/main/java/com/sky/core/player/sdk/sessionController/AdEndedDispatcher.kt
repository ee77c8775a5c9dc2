/*
 * Wraps an ad-ended event as a function of one listener: each call forwards the stored ad and its
 * break, unchanged, to that listener's onAdEnded.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdEndedDispatcher(private val adData: AdData, private val adBreak: AdBreakData) : Function1<AdEventListener, Unit> {
    override fun invoke(listener: AdEventListener) {
        listener.onAdEnded(adData, adBreak)
    }
}
