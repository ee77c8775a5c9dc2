/*
 * Ad break events from the repository stream; AdBreakStateUseCaseImpl maps each one to an
 * AdBreakState, with error and none both becoming Empty.
 */
package com.selnelix.domain.adbreak.model

sealed class AdBreakEvent {
    data class AdBreakStartEvent(val adBreakStartTimeInfo: AdStartTimeInfo) : AdBreakEvent()
    data class AdBreakDataEvent(val adBreakStartTimes: List<Long>) : AdBreakEvent()
    data class AdBreakUpdateEvent(val progress: Float, val timer: String) : AdBreakEvent()
    data class AdBreakErrorEvent(val errorMessage: String) : AdBreakEvent()
    object AdBreakNoneEvent : AdBreakEvent()
}
