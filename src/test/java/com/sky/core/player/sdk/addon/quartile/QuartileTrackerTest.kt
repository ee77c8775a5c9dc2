/*
 * Tests QuartileTracker on its own. Progress of a 20-second ad is fed in 1-second steps, then
 * completion is reported, and every callback is recorded in order. The expected list holds each
 * quartile once, even though many later positions lie past each threshold.
 */
package com.sky.core.player.sdk.addon.quartile

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakMode
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import org.junit.Assert.assertEquals
import org.junit.Test

class QuartileTrackerTest {

    @Test
    fun adProgressReportsEachQuartileOnceThenCompletion() {
        val ad = AdData("ad", "ad1", null, 20_000, status = AdStatus.Unwatched, positionWithinAdBreak = null)
        val adBreak = AdBreakData.Original("b", listOf(ad), 20_000, null, AdBreakMode.Main, AdPlacement.InStream, 0,
            AdOrigin(AdIntegration.SSAI, AdServer.VelnoDex))
        val reached = mutableListOf<QuartileEvent>()
        // The tracker is sized by the ad's duration of 20000 ms. Every position from 5000 ms
        // upward lies past the first quarter, yet the first quartile must appear only once.
        val tracker = QuartileTracker(ad.duration)

        (0L..20_000L step 1_000L).forEach { tracker.onProgress(it, { q, _, _ -> reached.add(q) }, ad, adBreak) }
        // Completion is a separate call made after all progress, and it adds the final entry,
        // VIEWED_TO_COMPLETION.
        tracker.onCompletion({ q, _, _ -> reached.add(q) }, ad, adBreak)

        assertEquals(
            listOf(QuartileEvent.FIRST_QUARTILE, QuartileEvent.MID_POINT, QuartileEvent.THIRD_QUARTILE, QuartileEvent.VIEWED_TO_COMPLETION),
            reached
        )
    }
}
