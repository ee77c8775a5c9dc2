/*
 * Wires a real ad event repository into the ad-break state use case. It checks that each player
 * report becomes the matching ad-break state, in the order reported.
 */
package com.selnelix.datalayer.playout.ads

import com.selnelix.datalayer.playout.ads.mapping.AdBreakStartTimeInfoMapper
import com.selnelix.domain.adbreak.model.AdBreakState
import com.selnelix.domain.adbreak.usecase.AdBreakStateUseCase
import com.selnelix.domain.adbreak.usecase.AdBreakStateUseCaseImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdEventRepositoryTest {

    @Test
    fun playerAdEventsReachTheAdBreakStateAsThePlayerWiresThem() {
        val repository = AdEventRepository(AdBreakStartTimeInfoMapper())
        // Subscribed before any report is made, so the test observer sees every emission.
        val states = AdBreakStateUseCaseImpl(repository)
            .execute(AdBreakStateUseCase.Params(showAdCountDown = true))
            .test()

        // The start times are passed unsorted and are expected back in the same order.
        repository.reportAdBreakStartTimes(listOf(30L, 10L))
        repository.reportAdTimer(0.5f, "0:15")
        repository.reportAdBreakEnd()

        // assertValues requires exactly these three values, so no state may be emitted before the
        // first report.
        states.assertValues(
            AdBreakState.DataReceived(listOf(30L, 10L)),
            AdBreakState.Update(0.5f, "0:15"),
            AdBreakState.Empty
        )
    }
}
