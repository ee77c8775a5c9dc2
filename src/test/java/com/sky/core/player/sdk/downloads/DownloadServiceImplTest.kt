package com.sky.core.player.sdk.downloads

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.common.model.PlaybackModels.StreamFormat
import com.sky.core.player.sdk.util.DefaultMarshaller
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.core.DiHolder
import com.sky.core.player.sdk.downloads.internal.DownloadPreparationServiceTest.AppHandler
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The download service runs the downloads it is given and tells the app's DownloadHandler of their
 * end; its notification actions reach the SDK's download manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadServiceImplTest {

    /**
     * Each manager call recorded as verb plus content id. The removal write and the final read are
     * synchronized, because removeDownload is a suspend call that may not run on the test thread.
     */
    private val calls = mutableListOf<String>()
    /**
     * Released once removeDownload has run. The first test waits on it, for at most five seconds,
     * before reading calls.
     */
    private val removed = CountDownLatch(1)

    /**
     * Pause and resume only record. Removal records and releases the latch. startDownload and
     * removeAll throw if reached.
     */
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
    fun tearDown() {
        // The service finds its manager through DiHolder, so a DI left set here would still be
        // seen by a later test.
        DiHolder.setCurrentDi(null)
        DownloadService.clearDownloadManagerHelpers()
    }

    @Test
    fun pauseCancelAndResumeActionsReachTheDownloadManager() {
        // create() runs only onCreate. Each onStartCommand below is called by hand with its own
        // start id.
        val controller = Robolectric.buildService(DownloadServiceImpl::class.java).create()
        val service = controller.get()

        // Before the SDK is initialised there is no manager: the action does nothing.
        DiHolder.setCurrentDi(null)
        // With no DI there is no manager. c0 must not appear in the final list.
        service.onStartCommand(action("PAUSE_DOWNLOAD", "c0"), 0, 1)
        DiHolder.setCurrentDi(DI { bind<DownloadManager>() with instance(manager) })

        service.onStartCommand(action("PAUSE_DOWNLOAD", "c1"), 0, 2)
        service.onStartCommand(action("RESUME_DOWNLOAD", "c1"), 0, 3)
        // The cancel action reaches the manager as removeDownload.
        service.onStartCommand(action("CANCEL_DOWNLOAD", "c2"), 0, 4)
        // This intent has no content-id extra and is dropped, which is why exactly three calls are
        // expected.
        service.onStartCommand(Intent("com.sky.core.player.actions.action.PAUSE_DOWNLOAD"), 0, 5)

        assertTrue(removed.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("pause c1", "resume c1", "remove c2"), synchronized(calls) { calls.toList() })
        controller.destroy()
    }

    /**
     * Appends name to the actions prefix and adds the id under "content-id". For example,
     * ("PAUSE_DOWNLOAD", "c1") yields the PAUSE_DOWNLOAD action carrying c1.
     */
    private fun action(name: String, contentId: String) =
        Intent("com.sky.core.player.actions.action.$name").putExtra("content-id", contentId)

    @Test
    fun runsAnAddedDownloadAndNotifiesItsCompletionThroughTheAppHandler() {
        // Port 0 lets the system pick a free loopback port, read back from server.address when the
        // URL is built.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // 4096 bytes of the index truncated to a byte. Only completion is checked, not the
        // content.
        val body = ByteArray(4096) { it.toByte() }
        // Each request gets status 200, the body length as Content-Length, and the body. use
        // closes the stream so the response ends.
        server.createContext("/c1.mp4") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // Names the preparation test's AppHandler, whose notification text is the item's state
            // and content id, e.g. "Downloaded c1".
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
                Bundle().apply { putString(DownloadHandler.NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY, AppHandler::class.java.name) }
            // The download waits for a validated network, as its default requirement asks.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // Attaches the internet and validated capabilities to the network reported as active.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            val url = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}/c1.mp4"
            val data = DownloadItemData("t1", url, "c1", "a1", StreamFormat.MP4)
            // The request id matches content id c1. The item data rides along serialized in the
            // request's data bytes.
            val request = DownloadRequest.Builder("c1", Uri.parse(url)).setData(DefaultMarshaller().serialize(data)).build()
            // The intent does not start in the foreground (false). startCommand(0, 1) delivers it
            // as start id 1 right after onCreate.
            val controller = Robolectric.buildService(
                DownloadServiceImpl::class.java,
                DownloadService.buildAddDownloadIntent(app, DownloadServiceImpl::class.java, request, false),
            ).create().startCommand(0, 1)

            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            val deadline = System.currentTimeMillis() + 10_000
            // Looks for the completion notification among all posted ones. Earlier progress
            // notifications carry other text.
            fun completed() = notifications.allNotifications.firstOrNull {
                it.extras.getCharSequence(Notification.EXTRA_TEXT) == "Downloaded c1"
            }
            // Idling runs main-looper callbacks such as notification updates. The 20 ms sleep lets
            // the download threads advance between passes, up to the ten-second deadline.
            while (completed() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue(completed() != null)
            controller.destroy()
        } finally {
            // Stops the server at once, whether or not the assertion passed.
            server.stop(0)
        }
    }
}
