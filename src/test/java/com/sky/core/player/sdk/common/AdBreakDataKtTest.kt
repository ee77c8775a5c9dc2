/*
 * Tests the list extension functions that say whether any ad break starts soon after a playhead
 * position, or ended shortly before it, within a window in milliseconds.
 */
package com.sky.core.player.sdk.common

import android.app.Application
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakMode
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The session's ad state (ErrorCodeBuilder's PreAdBreak/PostAdBreak) rests on these window checks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdBreakDataKtTest {

    /**
     * Only the start and the duration vary; the break ends at start plus duration, 90 s for the
     * break below.
     */
    private fun adBreak(start: Long, duration: Long) = AdBreakData.Original(
        "b", emptyList(), duration, null, AdBreakMode.Main, AdPlacement.InStream, start,
        AdOrigin(AdIntegration.SSAI, AdServer.VelnoDex),
    )

    @Test
    fun aBreakIsImminentWhenItStartsInTheWindowAndRecentWhenItEndedInIt() {
        val breaks = listOf(adBreak(start = 60_000, duration = 30_000))

        // 55 s plus a 10 s window reaches 65 s, past the 60 s start, so the break is imminent.
        assertTrue(breaks.areAdBreaksImminent(55_000, 10_000))
        // 40 s plus 10 s reaches only 50 s, which is short of the 60 s start.
        assertFalse(breaks.areAdBreaksImminent(40_000, 10_000))
        // Ended at 90 s: recent for a playhead at 95 s with a 10 s window, not at 120 s.
        assertTrue(breaks.areAdBreaksRecent(95_000, 10_000))
        // 120 s minus the 10 s window is 110 s, well after the 90 s end.
        assertFalse(breaks.areAdBreaksRecent(120_000, 10_000))
        // A null playhead gives false.
        assertFalse(breaks.areAdBreaksRecent(null, 10_000))
    }
}
