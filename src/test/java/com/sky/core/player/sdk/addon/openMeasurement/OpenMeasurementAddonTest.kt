/*
 * Drives the open-measurement add-on through the add-on manager with a set-up Robolectric activity
 * as context. A session is initialised, and the test checks that its add-on list is exactly the
 * open-measurement one. One 20-second ad that carries a verification entry then goes through
 * start, pause, resume, five position updates and end. Only the add-on list is asserted, so the ad
 * calls pass as long as none of them throws. Start comes first and end comes last, so every report
 * in between falls inside the ad's measurement session.
 */
package com.sky.core.player.sdk.addon.openMeasurement

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakMode
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdIntegration
import com.sky.core.player.addon.common.adbreak.AdOrigin
import com.sky.core.player.addon.common.adbreak.AdPlacement
import com.sky.core.player.addon.common.adbreak.AdServer
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.adbreak.AdVerification
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.sdk.addon.IgnoringAddonManagerDelegate
import com.sky.core.player.sdk.addon.createTestAddonManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenMeasurementAddonTest {

    /**
     * The same delegate object serves every test in the class, and none of the ad reports below is
     * read back from it.
     */
    private val delegate = IgnoringAddonManagerDelegate

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun anAdWithAVerificationScriptIsMeasuredFromStartToCompletion() {
        // The manager gets a fully set-up activity as its context here, where the other add-on
        // tests pass the application.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = createTestAddonManager(
            activity,
            openMeasurementConfiguration = OpenMeasurementConfiguration("partner", "1.0"),
            delegate = delegate
        )

        // The add-on activates the measurement SDK on the main thread while the session initialises.
        val session = manager.initialiseSession(ContentType.Vod, CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false), null)
        // initialiseSession returns a deferred. Robolectric does not run queued main-thread work
        // on its own, so the main looper is idled over and over until the deferred completes;
        // without this the loop would never end.
        while (!session.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        // Advertising is disabled and no advert configuration is passed, and under these settings
        // only the open-measurement add-on is expected in the session.
        assertEquals(listOf("openMeasurement"), session.getCompleted().addons.map { it.name })

        // The duration, 20_000, is in milliseconds and equals the break's duration. The single
        // verification entry is what gives the add-on a script to measure.
        val ad = AdData("ad", "ad1", null, 20_000, status = AdStatus.Unwatched, positionWithinAdBreak = null,
            adVerificationData = listOf(AdVerification("vendor", "https://verification.example/omid.js", "params")))
        val adBreak = AdBreakData.Original("b", listOf(ad), 20_000, null, AdBreakMode.Main, AdPlacement.InStream, 0,
            AdOrigin(AdIntegration.SSAI, AdServer.VelnoDex))
        // Each report below needs the ad's measurement session to be started and not yet finished.
        manager.onAdStarted(ad, adBreak)
        // A pause followed by a play covers the pause and resume reports while the ad's session is
        // open.
        manager.nativePlayerWillPause()
        manager.nativePlayerWillPlay()
        (0L..20_000L step 5_000L).forEach { manager.onAdPositionUpdate(it, 20_000, ad, adBreak) }
        // The ad ends after its last position update, so no report arrives after the session is
        // finished.
        manager.onAdEnded(ad, adBreak)
    }
}
