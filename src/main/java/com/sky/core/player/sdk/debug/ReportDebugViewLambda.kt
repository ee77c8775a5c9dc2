/*
 * Passes the event source's current playback flag to a listener's onFlag callback.
 */
package com.sky.core.player.sdk.debug

private class ReportDebugViewLambda(val view: PlayerDebugEventSource) :
    Function1<DebugEventListener, Unit> {

    override fun invoke(it: DebugEventListener) {
        it.onFlag(view.playbackFlag)
    }
}
