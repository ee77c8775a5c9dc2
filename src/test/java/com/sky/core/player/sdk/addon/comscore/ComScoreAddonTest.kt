package com.sky.core.player.sdk.addon.comscore

import android.app.Application
import com.comscore.Analytics
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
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
        val manager = createTestAddonManager(
            RuntimeEnvironment.getApplication(),
            comScoreConfiguration = ComScoreConfiguration(publisherId = "publisher-1", publisherSecret = null, appVersion = "1.0")
        )
        val options = CommonSessionOptions(advertisingEnabled = false, isAdsOnPauseEnabled = false)

        val session = runBlocking { manager.initialiseSession(ContentType.Vod, options).await() }

        assertEquals(listOf("comScore"), session.addons.map { it.name })
        assertNotNull(Analytics.getConfiguration().getPublisherConfiguration("publisher-1"))
    }
}
