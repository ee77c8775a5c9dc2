/*
 * Forwards the width and height of the event source's player to a listener's onProgress callback.
 */
package com.sky.core.player.sdk.debug

private class ReportViewSizeLambda(val view: PlayerDebugEventSource) :
    Function1<DebugEventListener, Unit> {

    override fun invoke(it: DebugEventListener) {
        it.onProgress(view.player.width, view.player.height)
    }
}
