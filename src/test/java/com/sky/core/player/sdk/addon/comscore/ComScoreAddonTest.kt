/*
 * Runs sessions through an add-on manager that has only comScore configured, for publisher-1 with
 * no secret. One test checks that initialising a session creates the comScore add-on and registers
 * the publisher with the static comScore Analytics configuration. The other starts a live session
 * whose request carries both a content id and a user id. It then reads the add-on's pending
 * metadata through reflection to see which id is reported.
 */
package com.sky.core.player.sdk.addon.comscore

import android.app.Application
import com.comscore.Analytics
import com.sky.core.player.addon.common.ads.Programme
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.sdk.addon.createTestAddonManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComScoreAddonTest {

    @Test
    fun configuredSessionStartsComScoreMeteringForThePublisher() {
        val manager = manager()
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)

        val session = runBlocking { manager.initialiseSession(ContentType.Vod, options).await() }

        assertEquals(listOf("comScore"), session.addons.map { it.name })
        // Analytics.getConfiguration is static, so this reads state the add-on left process-wide
        // rather than anything held by the session.
        assertNotNull(Analytics.getConfiguration().getPublisherConfiguration("publisher-1"))
    }

    @Test
    fun liveProgrammeIsReportedUnderItsContentIdAndNotTheUserId() {
        val manager = manager()
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)
        val request = PlaybackRequest(
            ContentType.Linear, PlaybackRequest.PlaybackSession.Original("http://127.0.0.1/live.m3u8", null),
            null, null, null, null, null, contentId = "content-1", userId = "user-1"
        )

        val addon = runBlocking {
            val session = manager.initialiseSession(ContentType.Linear, options).await()
            val programme = Programme()
            // sessionWillStart comes before sessionDidStart, with the same Programme.
            manager.sessionWillStart(programme)
            manager.sessionDidStart(request, programme, options).await()
            session.addons.single() as ComScoreAddon
        }

        val metadata = ComScoreAddon::class.java.getDeclaredField("pendingMetadata").apply { isAccessible = true }.get(addon) as StreamingMetadata
        // The ns_st_ci entry holds content-1, not user-1.
        assertEquals("content-1", metadata.toStringMap()["ns_st_ci"])
    }

    /**
     * Each test builds its own manager.
     */
    private fun manager() = createTestAddonManager(
        RuntimeEnvironment.getApplication(),
        comScoreConfiguration = ComScoreConfiguration(publisherId = "publisher-1", publisherSecret = null, appVersion = "1.0")
    )
}
