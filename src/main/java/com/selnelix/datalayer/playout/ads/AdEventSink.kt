/*
 * Callbacks a player uses to report ad-break timing, progress, errors and completion;
 * AdEventRepository turns them into domain events.
 */
package com.selnelix.datalayer.playout.ads

import com.selnelix.player.model.ad.AdBreakStartTimeInfo

interface AdEventSink {
    fun reportAdBreakEnd()

    fun reportAdTimer( progress: Float,  timer: String)

    fun reportAdBreakStartTimeInfo(adBreakStartTimeInfo: AdBreakStartTimeInfo?)

    fun reportAdError( errorMessage: String)

    fun reportAdBreakStartTimes(adBreakStartTimes: List<Long>)
}
