/*
 * Wraps an ad-started event as a function of one listener, forwarding the stored ad and break
 * unchanged to onAdStarted.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdBreakData

internal class AdStartedDispatcher(private val adData: AdData, private val adBreak: AdBreakData) : Function1<AdEventListener, Unit> {
    override fun invoke(listener: AdEventListener) {
        listener.onAdStarted(adData, adBreak)
    }
}
