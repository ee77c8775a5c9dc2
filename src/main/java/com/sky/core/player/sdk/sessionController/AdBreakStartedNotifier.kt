package com.sky.core.player.sdk.sessionController

import ads.AdBreak
import com.sky.core.player.addon.common.adbreak.AdEventListener

/**
 * Tells one listener that the given ad break started.
 */
internal class AdBreakStartedNotifier(
    private val adBreak: AdBreak,
) : (AdEventListener) -> Unit {

    override fun invoke(listener: AdEventListener) = listener.onAdBreakStarted(adBreak)
}
