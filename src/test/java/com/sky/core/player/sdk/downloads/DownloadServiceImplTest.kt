package com.sky.core.player.sdk.downloads

import android.app.Application
import android.content.Intent
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.core.DiHolder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The download service's notification actions reach the SDK's download manager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadServiceImplTest {

    private val calls = mutableListOf<String>()
    private val removed = CountDownLatch(1)

    private val manager = object : DownloadManager {
        override val downloads: StateFlow<Map<String, DownloadItem>> = MutableStateFlow(emptyMap())
        override suspend fun startDownload(downloadOptions: DownloadOptions): Result<DownloadItem> = throw UnsupportedOperationException()
        override fun pauseDownload(contentId: String) { calls += "pause $contentId" }
        override fun resumeDownload(contentId: String) { calls += "resume $contentId" }
        override suspend fun removeDownload(contentId: String): Result<Unit> {
            synchronized(calls) { calls += "remove $contentId" }
            removed.countDown()
            return Result.success(Unit)
        }
        override suspend fun removeAll(forceRemove: Boolean): Result<Unit> = throw UnsupportedOperationException()
    }

    @After
    fun tearDown() = DiHolder.setCurrentDi(null)

    @Test
    fun pauseCancelAndResumeActionsReachTheDownloadManager() {
        val service = Robolectric.buildService(DownloadServiceImpl::class.java).create().get()

        // Before the SDK is initialised there is no manager: the action does nothing.
        service.onStartCommand(action("PAUSE_DOWNLOAD", "c0"), 0, 1)
        DiHolder.setCurrentDi(DI { bind<DownloadManager>() with instance(manager) })

        service.onStartCommand(action("PAUSE_DOWNLOAD", "c1"), 0, 2)
        service.onStartCommand(action("RESUME_DOWNLOAD", "c1"), 0, 3)
        service.onStartCommand(action("CANCEL_DOWNLOAD", "c2"), 0, 4)
        service.onStartCommand(Intent("com.sky.core.player.actions.action.PAUSE_DOWNLOAD"), 0, 5)

        assertTrue(removed.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("pause c1", "resume c1", "remove c2"), synchronized(calls) { calls.toList() })
    }

    private fun action(name: String, contentId: String) =
        Intent("com.sky.core.player.actions.action.$name").putExtra("content-id", contentId)
}
