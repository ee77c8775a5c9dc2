/*
 * Makes the same onEvent call as ReportActiveStreamLambda but with code 0, using the stream's name
 * or, if that is null or empty, its id.
 */
package com.sky.core.player.sdk.debug

import com.sky.playerframework.player.coreplayer.api.player.Stream

private class ReportInactiveStreamLambda(
    private val player: Stream, private val view: PlayerDebugEventSource
) : Function1<DebugEventListener, Unit> {

    override fun invoke(it: DebugEventListener) {
        val name = player.name()
        it.onEvent(
            0, name.takeIf { !it.isNullOrEmpty() } ?: player.id().toString(),
            null, view.playbackFlag, emptyMap()
        )
    }
}
