package com.sky.core.player.sdk.downloads.internal

import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.model.PlaybackModels.StreamFormat
import com.sky.core.player.sdk.core.DiHolder
import com.sky.core.player.sdk.downloads.DownloadHandler
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.downloads.DownloadNotificationsHandler
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/**
 * While a download is being prepared, the preparation service stays in the foreground with the
 * notification of the app's DownloadHandler (named in the manifest), and leaves it once the
 * download manager has queued the download.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadPreparationServiceTest {

    /**
     * Every notification's content text comes from its builder's input. An item in state
     * Downloaded with id c1 gives "Downloaded c1", and the in-progress builder always gives
     * "progress".
     */
    class AppHandler(context: Context) : DownloadHandler(context) {
        override val downloadNotificationsHandler = object : DownloadNotificationsHandler {
            override fun buildNotification(download: DownloadItem, withNotificationId: Int) =
                notification("${download.state} ${download.contentId}")
            override fun buildInProgressNotification(downloads: List<DownloadItem>) = notification("progress")
            // joinToString separates with ", ", so items c1 and c2 give "preparing c1, c2".
            override fun buildPreparingNotification(downloads: List<DownloadItem>) =
                notification("preparing " + downloads.joinToString { it.contentId })

            private fun notification(text: String) =
                Notification.Builder(context, "downloads").setContentText(text).build()
        }
        /**
         * Declared after the handler object, but read only when a builder runs. By then
         * construction has assigned it.
         */
        private val context = context
    }

    private val downloads = MutableStateFlow<Map<String, DownloadItem>>(emptyMap())

    @After
    fun tearDown() = DiHolder.setCurrentDi(null)

    @Test
    fun staysInTheForegroundUntilTheDownloadIsQueued() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString(DownloadHandler.NOTIFICATION_HANDLER_CLASS_MANIFEST_KEY, AppHandler::class.java.name) }
        val manager = object : DownloadManager {
            // Exposes the test's flow, so the service sees each state the test assigns.
            override val downloads = this@DownloadPreparationServiceTest.downloads
            override suspend fun startDownload(downloadOptions: DownloadOptions): Result<DownloadItem> = throw UnsupportedOperationException()
            override fun pauseDownload(contentId: String) = Unit
            override fun resumeDownload(contentId: String) = Unit
            override suspend fun removeDownload(contentId: String): Result<Unit> = throw UnsupportedOperationException()
            override suspend fun removeAll(forceRemove: Boolean): Result<Unit> = throw UnsupportedOperationException()
        }
        DiHolder.setCurrentDi(DI { bind<DownloadManager>() with instance(manager) })
        val preparing = item(DownloadState.Initialising)
        // c1 is already Initialising when the service starts, so the service finds an item still
        // being prepared.
        downloads.value = mapOf("c1" to preparing)

        DownloadPreparationService.startService(app, preparing)
        // Robolectric records the startService intent instead of running the service.
        // nextStartedService hands it back so buildService delivers the same extras.
        val started = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(DownloadPreparationService::class.java, started).create()
        controller.startCommand(0, 1)
        // Runs what the service posted to the main looper before its notification is read.
        shadowOf(Looper.getMainLooper()).idle()

        val service = shadowOf(controller.get())
        // "preparing c1" shows the preparing builder ran with c1 as its only item.
        assertEquals("preparing c1", service.lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))
        assertFalse(service.isForegroundStopped)

        // Queued is the state after which the service is expected to stop being foreground. Idling
        // delivers the new value.
        downloads.value = mapOf("c1" to item(DownloadState.Queued))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(service.isForegroundStopped)
    }

    @Test
    fun withoutADownloadHandlerInTheManifestTheServiceSkipsPreparationInsteadOfFailing() {
        val app = RuntimeEnvironment.getApplication()
        // An empty bundle, not null: the meta-data exists but has no handler key.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData = Bundle()
        val preparing = item(DownloadState.Initialising)

        DownloadPreparationService.startService(app, preparing)
        val started = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(DownloadPreparationService::class.java, started).create()
        controller.startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // A null notification means startForeground never ran. Reaching this line also shows the
        // start command did not throw.
        assertNull(shadowOf(controller.get()).lastForegroundNotification)
    }

    /**
     * Only the state varies, so both tests track the single item c1.
     */
    private fun item(state: DownloadState) =
        DownloadItem("t1", "https://cdn.example/c1.mpd", "c1", "a1", state, StreamFormat.DASH)
}
