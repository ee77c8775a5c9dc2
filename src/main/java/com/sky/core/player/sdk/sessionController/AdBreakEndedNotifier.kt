package com.sky.core.player.sdk.sessionController

import ads.AdBreak
import ads.AdEventListener

/**
 * Tells one listener that the given ad break ended.
 */
internal class AdBreakEndedNotifier(
    private val adBreak: AdBreak,
) : (AdEventListener) -> Unit {

    override fun invoke(listener: AdEventListener) = listener.onAdBreakEnded(adBreak)
}
