package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.EventData
import ij.AdEventData

// Lambda for dispatch of event boundary events to listeners
internal class EventBoundaryNotifier(
    private val owner: SessionControllerImpl,
    private val adEvent: AdEventData,
    private val flag: Boolean
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no session listener is set; the flag is passed into EventData
        // unchanged.
        owner.sessionListener?.onEventBoundaryChanged(EventData(adEvent, flag))
    }
}
