/*
 * Checks how SSAI ad breaks become seek-bar markers and a break-start event. Two helpers build ads
 * and breaks. A dispatcher with one recording listener then receives the list of loaded breaks,
 * and one mid-roll is started. The test checks both what the listener was told when the breaks
 * loaded and what it got when the break started.
 */
package com.selnelix.player.core.control

import com.selnelix.player.core.mapper.AdBreakMapperImpl
import com.selnelix.player.core.mapper.ErrorMapperImpl
import com.selnelix.player.listeners.DefaultPlayerListener
import com.selnelix.player.listeners.PlayerListener
import com.selnelix.player.model.ad.AdBreakStartTimeInfo
import com.selnelix.player.model.ad.AdMarkerPosition
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakMode
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdPosition
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.addon.common.adbreak.AdStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.ConcurrentLinkedDeque

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdMarkersTest {

    /**
     * Every ad claims to be one of three in a mid-roll; only its index and duration differ.
     */
    private fun ad(index: Int, duration: Long) =
        AdData("ad $index", "ad-$index", null, duration, status = AdStatus.Unwatched,
            positionWithinAdBreak = AdPosition(index, 3, AdBreakType.MidRoll))

    /**
     * A break's duration is the sum of its ads' durations, and its id is made from its start time,
     * so start times must differ between breaks.
     */
    private fun adBreak(type: AdBreakType, startTime: Long, ads: List<AdData>) =
        AdBreakData.Original("break-$startTime", ads, ads.sumOf { it.duration }, AdPosition(1, 1, type),
            AdBreakMode.Main, AdPlacement.InStream, startTime, AdOrigin(AdIntegration.SSAI, AdServer.MediaTailor))

    @Test
    fun theSeekBarGetsTheMidRollsAndABreakItsAdMarkers() {
        val loaded = mutableListOf<List<Long>>()
        val started = mutableListOf<AdBreakStartTimeInfo>()
        // The dispatcher gets an empty listener deque and the real error and ad-break mappers, so
        // the mapping under test is the production one.
        val dispatcher = PlayerEventDispatcher(ConcurrentLinkedDeque<PlayerListener>(), ErrorMapperImpl(), AdBreakMapperImpl())
        dispatcher.addListener(object : DefaultPlayerListener() {
            override fun onAdBreaksLoaded(adBreakStartTimes: List<Long>) {
                loaded.add(adBreakStartTimes)
            }

            override fun onAdBreakStart(adBreakStartTimeInfo: AdBreakStartTimeInfo) {
                started.add(adBreakStartTimeInfo)
            }
        })

        // The ads are given out of order (3, 1, 2) so the expected markers show they are put in
        // index order.
        val midRoll = adBreak(AdBreakType.MidRoll, 600_000, listOf(ad(3, 30_000), ad(1, 10_000), ad(2, 20_000)))
        // A pre-roll at 0 and the mid-roll at 600 000 ms are delivered together; only the latter
        // is expected on the seek bar.
        dispatcher.onAdBreakDataReceived(listOf(adBreak(AdBreakType.PreRoll, 0, listOf(ad(1, 15_000))), midRoll))
        dispatcher.onAdBreakStarted(midRoll)

        // only the mid-rolls are marked on the seek bar; the break's ads in their order, the first unmarked
        assertEquals(listOf(listOf(600_000L)), loaded)
        // Trace: the total is 30 000 + 10 000 + 20 000 = 60 000. In index order, ad 1 runs 0–10
        // 000 and gets no marker. Ad 2 starts at 10 000 and lasts 20 000. Ad 3 starts at 10 000 +
        // 20 000 = 30 000 and lasts 30 000.
        assertEquals(AdBreakStartTimeInfo(60_000, 600_000, listOf(AdMarkerPosition(10_000, 20_000), AdMarkerPosition(30_000, 30_000))),
            started.single())
    }
}
