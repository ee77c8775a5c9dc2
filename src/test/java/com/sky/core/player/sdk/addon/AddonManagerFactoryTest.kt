/*
 * Exercises the add-on manager that createTestAddonManager builds with only the display-record
 * check switched on. One test starts a session and checks that the detector ends up setting
 * FLAG_SECURE on the activity's window. The other prefetches add-ons, resets the prefetch buffers
 * and checks that the session still holds exactly one detector. Manager calls that return deferred
 * results are awaited inside runBlocking.
 */
package com.sky.core.player.sdk.addon

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.WindowManager
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddonManagerFactoryTest {

    private val delegate = IgnoringAddonManagerDelegate

    @Test
    fun sessionStartReachesTheScreenRecordAddon() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = createTestAddonManager(activity, displayRecordCheck = true, delegate = delegate)

        val session = runBlocking {
            manager.initialiseSession(ContentType.Vod, CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false), null).await()
        }
        assertEquals(listOf("displayRecordDetector"), session.addons.map { it.name })

        manager.sessionWillStart(null)
        // Lets anything that sessionWillStart posted to the main thread run before the window
        // flags are read.
        shadowOf(Looper.getMainLooper()).idle()

        // Kotlin's infix and binds tighter than !=, so this tests whether the FLAG_SECURE bit is
        // set.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    @Test
    fun addonsPrefetchedBeforeTheCacheExpiredAreDroppedBeforeTheSessionStarts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = createTestAddonManager(activity, displayRecordCheck = true, delegate = delegate)
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)

        runBlocking { manager.initialiseAddonsForPrefetching(ContentType.Vod, options).await() }
        manager.resetPrefetchBuffers()
        val session = runBlocking { manager.initialiseSession(ContentType.Vod, options, null).await() }

        assertEquals(listOf("displayRecordDetector"), session.addons.map { it.name })
    }
}
