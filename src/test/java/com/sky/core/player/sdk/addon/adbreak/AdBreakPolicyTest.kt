/*
 * Checks which ad breaks AdBreakPolicy enforces on a seek. The fixtures are three unwatched
 * breaks: a pre-roll at 0 and mid-rolls at 600 000 and 1 200 000 ms, each holding one 15-second
 * SSAI ad. findAdBreaks takes the seek's start and target positions and the stream's breaks, and
 * returns the breaks to play. playbackCurrentTimeChanged feeds the policy the content time played.
 */
package com.sky.core.player.sdk.addon.adbreak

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
import com.sky.core.player.addon.common.playback.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdBreakPolicyTest {

    private fun adBreak(start: Long, type: AdBreakType, status: AdStatus) = AdBreakData.Original(
        identifier = "break$start",
        ads = listOf(AdData("ad", "ad$start", null, 15_000, status = status, positionWithinAdBreak = null)),
        totalDuration = 15_000,
        positionWithinStream = AdPosition(0, 1, type),
        playerType = AdBreakMode.Main,
        streamType = AdPlacement.InStream,
        startTime = start,
        eventSource = AdOrigin(AdIntegration.SSAI, AdServer.VelnoDex),
    )

    private val preRoll = adBreak(0, AdBreakType.PreRoll, AdStatus.Unwatched)
    private val first = adBreak(600_000, AdBreakType.MidRoll, AdStatus.Unwatched)
    private val second = adBreak(1_200_000, AdBreakType.MidRoll, AdStatus.Unwatched)

    @Test
    fun seekingOverMidRollsPlaysTheClosestUnwatchedOne() {
        val policy = AdBreakPolicy(AdBreakSeekRules(ignoreWatchedFlag = false))

        // The policy accepts on-demand content and declines live content.
        assertTrue(policy.initialise(ContentType.Vod, null, null))
        assertFalse(policy.initialise(ContentType.Linear, null, null))
        // A forward seek from 1 000 to 1 500 000 crosses both mid-rolls but not the pre-roll, and
        // only the one at 600 000 is returned. Seeking back over them returns nothing.
        assertEquals(listOf(first), policy.findAdBreaks(1_000, 1_500_000, listOf(preRoll, first, second)))
        assertEquals(emptyList<AdBreakData>(), policy.findAdBreaks(1_500_000, 1_000, listOf(preRoll, first, second)))
    }

    @Test
    fun watchedBreaksAreNotEnforcedAgainUntilTheThresholdIsPlayed() {
        val policy = AdBreakPolicy(AdBreakSeekRules(ignoreWatchedFlag = false, ignoreContentPlaybackTime = false))
        val watchedPreRoll = adBreak(0, AdBreakType.PreRoll, AdStatus.Watched)

        assertEquals(emptyList<AdBreakData>(), policy.findAdBreaks(0, 1_500_000, listOf(watchedPreRoll, first, second)))
        (0L..301_000L step 1_000L).forEach { policy.playbackCurrentTimeChanged(it, null) }
        // Before this seek, 302 times are reported, from 0 to 301 000 in 1 000 ms steps. With the
        // watched pre-roll still listed, the same break list now yields the first mid-roll, where
        // the seek from 0 yielded none.
        assertEquals(listOf(first), policy.findAdBreaks(301_000, 1_500_000, listOf(watchedPreRoll, first, second)))
    }
}
