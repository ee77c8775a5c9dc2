package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdEventListener

// Lambda for clearing ad break data
internal object AdBreakDataClearer : (AdEventListener) -> Unit {
    override fun invoke(listener: AdEventListener) {
        // Passing an empty list clears the listener's ad break data.
        listener.onAdBreakDataReceived(emptyList())
    }
}
