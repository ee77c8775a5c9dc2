/*
 * Forwards the seek target's time in milliseconds to a debug listener's onTime callback.
 */
package com.sky.core.player.sdk.debug

import com.sky.playerframework.player.coreplayer.api.player.SeekTarget

private class ReportBitrateLambda(val stats: SeekTarget) : Function1<DebugEventListener, Unit> {

    override fun invoke(it: DebugEventListener) {
        it.onTime(stats.timeMs())
    }
}
