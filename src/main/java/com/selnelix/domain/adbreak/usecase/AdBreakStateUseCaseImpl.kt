/*
 * Maps each repository ad break event to exactly one AdBreakState, using the caller's
 * showAdCountDown flag to decide whether start events pass. Update events pass straight through,
 * while none and error events both become Empty. Data events are checked against the start times
 * kept from the last accepted data event, and that mutable list is shared by every stream returned
 * from one instance.
 */
package com.selnelix.domain.adbreak.usecase

import com.selnelix.domain.adbreak.model.AdBreakEvent
import com.selnelix.domain.adbreak.model.AdBreakEvent.AdBreakDataEvent
import com.selnelix.domain.adbreak.model.AdBreakEvent.AdBreakErrorEvent
import com.selnelix.domain.adbreak.model.AdBreakEvent.AdBreakNoneEvent
import com.selnelix.domain.adbreak.model.AdBreakEvent.AdBreakStartEvent
import com.selnelix.domain.adbreak.model.AdBreakEvent.AdBreakUpdateEvent
import com.selnelix.domain.adbreak.model.AdBreakState
import com.selnelix.domain.adbreak.repository.AdBreakRepository
import io.reactivex.Observable

class AdBreakStateUseCaseImpl(private val repository: AdBreakRepository) : AdBreakStateUseCase {
    // Ad break start times from the last accepted data event, kept sorted
    private val seenAdBreakStartTimes: MutableList<Long> = mutableListOf()

    override fun execute(params: AdBreakStateUseCase.Params): Observable<AdBreakState> {
        return repository.listenForAdBreakEvents()
            .map { evaluateAdBreakEvent(it, params) }
    }

    private fun evaluateAdBreakEvent(event: AdBreakEvent, params: AdBreakStateUseCase.Params): AdBreakState {
        return when (event) {
            is AdBreakStartEvent -> evaluateAdBreakStartEvent(event, params)
            is AdBreakDataEvent -> evaluateAdBreakDataEvent(event)
            is AdBreakUpdateEvent -> AdBreakState.Update(event.progress, event.timer)
            AdBreakNoneEvent -> AdBreakState.Empty
            is AdBreakErrorEvent -> AdBreakState.Empty
        }
    }

    private fun evaluateAdBreakStartEvent(
        event: AdBreakStartEvent,
        params: AdBreakStateUseCase.Params,
    ): AdBreakState {
        val showAdCountDown = params.showAdCountDown
        val totalDuration = event.adBreakStartTimeInfo.totalDuration
        // Both conditions must hold, so a start with a null duration becomes Ignore even when the
        // countdown is enabled.
        return if (showAdCountDown && totalDuration != null) {
            AdBreakState.Start(event.adBreakStartTimeInfo)
        } else {
            AdBreakState.Ignore("evaluateAdBreakStartEvent showAdCountDown = $showAdCountDown, totalDuration = $totalDuration")
        }
    }

    private fun evaluateAdBreakDataEvent(event: AdBreakDataEvent): AdBreakState {
        // Ignored only when every new time was already seen: with seen [10, 20], data [20, 10] is
        // ignored but [10, 30] replaces the list. An empty list is always ignored, since
        // containsAll of nothing is true.
        return if (!seenAdBreakStartTimes.containsAll(event.adBreakStartTimes)) {
            seenAdBreakStartTimes.clear()
            seenAdBreakStartTimes.addAll(event.adBreakStartTimes)
            // Sorting affects only the stored copy; DataReceived gets the event's own order.
            seenAdBreakStartTimes.sort()
            AdBreakState.DataReceived(event.adBreakStartTimes)
        } else {
            AdBreakState.Ignore("evaluateAdBreakDataEvent markdownPositions already contains markdownPositions")
        }
    }
}
