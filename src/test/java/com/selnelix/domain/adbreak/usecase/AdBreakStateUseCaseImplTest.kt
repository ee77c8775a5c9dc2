/*
 * Drives the ad break state use case with hand-fed repository events and checks the state each one
 * yields. The first list of times passes through. A list holding only times already passed becomes
 * Ignore. An error event becomes Empty.
 */
package com.selnelix.domain.adbreak.usecase

import com.selnelix.domain.adbreak.model.AdBreakEvent
import com.selnelix.domain.adbreak.model.AdBreakState
import com.selnelix.domain.adbreak.repository.AdBreakRepository
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AdBreakStateUseCaseImplTest {

    @Test
    fun passesOnNewAdBreakTimesOnlyOnce() {
        val events = PublishSubject.create<AdBreakEvent>()
        val states = AdBreakStateUseCaseImpl(object : AdBreakRepository {
            override fun listenForAdBreakEvents() = events
        }).execute(AdBreakStateUseCase.Params(showAdCountDown = true)).test()

        events.onNext(AdBreakEvent.AdBreakDataEvent(listOf(20L, 10L)))
        events.onNext(AdBreakEvent.AdBreakDataEvent(listOf(10L)))
        // 30 is new, and the expected state keeps the whole list, including the 10 that was passed
        // on before.
        events.onNext(AdBreakEvent.AdBreakDataEvent(listOf(10L, 30L)))
        events.onNext(AdBreakEvent.AdBreakErrorEvent("lost"))

        val values = states.values()
        assertEquals(AdBreakState.DataReceived(listOf(20L, 10L)), values[0])
        assertTrue(values[1] is AdBreakState.Ignore)
        assertEquals(AdBreakState.DataReceived(listOf(10L, 30L)), values[2])
        assertEquals(AdBreakState.Empty, values[3])
    }
}
