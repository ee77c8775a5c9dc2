package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.sessionController.PrecursorSessionState
import java.util.Queue

/**
 * This class times the steps of the very first startup of a player: it logs the session's events,
 * and on flush works out the time of each event group.
 */
public interface VideoStartupTimer {

    public fun log(event: Event)

    /**
     * Works out the totals of everything logged so far, then runs the callback.
     */
    public fun flush(callback: () -> Unit)

    public fun setPrefetchEvents(events: Queue<PrecursorSessionState>)

    public fun getVstTotals(): List<VideoStartupTimeDataItem> = emptyList()

    public fun getVstOutput(): String? = null

    public fun dispatch(code: Int, vararg args: Any?): Any? = null
}
