/*
 * States the use case emits, one per event; Ignore carries text explaining why a start or data
 * event was dropped.
 */
package com.selnelix.domain.adbreak.model

sealed class AdBreakState {
    data class DataReceived(val adBreakStartTimes: List<Long>) : AdBreakState()
    data class Start(val adBreakStartTimeInfo: AdStartTimeInfo) : AdBreakState()
    data class Update(val progress: Float, val timer: String) : AdBreakState()
    data class Ignore(val message: String) : AdBreakState()
    object Empty : AdBreakState()
}
