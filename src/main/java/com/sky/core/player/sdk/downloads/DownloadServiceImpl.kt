/*
 * Runs the download service on top of HelioDownloadService. It sets the ExoPlayer download
 * manager's requirements and parallelism, builds foreground and per-download notifications, and
 * routes pause, cancel and resume intents to the SDK DownloadManager. Each of these first asks the
 * lazily built DownloadHandler for a custom handler and falls back to built-in defaults when there
 * is none. The service registers itself as a download listener in onCreate and removes itself in
 * onDestroy. All instances share one incrementing notification id counter.
 */
package com.sky.core.player.sdk.downloads

import android.app.Notification
import android.content.Intent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.core.DiHolder
import com.sky.core.player.sdk.di.DiModule
import com.sky.core.player.sdk.downloads.internal.DownloadHandlerProvider
import com.sky.core.player.sdk.util.DefaultMarshaller
import com.sky.core.player.sdk.util.Marshaller
import com.sky.core.player.sdk.util.SdkUtils
import com.comcast.helio.offline.HelioDownloadService
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.direct
import org.kodein.di.instance
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager as ExoDownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.util.NotificationUtil

@Instrumented
internal class DownloadServiceImpl(
    private val marshaller: Marshaller,
    downloadHandlerProvider: DownloadHandlerProvider,
) : HelioDownloadService(), ExoDownloadManager.Listener {

    /**
     * Android creates services through a no-argument constructor, so this one supplies the default
     * marshaller and handler provider.
     */
    constructor() : this(DefaultMarshaller(), DownloadHandlerProvider())

    /**
     * Built on first access by passing this service to the provider. Every notification and
     * requirements lookup below goes through it.
     */
    private val downloadHandler: DownloadHandler by lazy {
        downloadHandlerProvider(this)
    }

    private fun dispatchAction(
        intent: Intent?,
        onDownloadManager: (DownloadManager, String) -> Unit,
    ) {
        // Looks the DownloadManager up in the current DI and runs the callback with the intent's
        // content-id string extra. When there is no current DI or the extra is missing, the action
        // is dropped without any error.
        DiHolder.currentDi()?.direct?.instance<DownloadManager>()
            ?.let { downloadManager ->
                intent?.getStringExtra("content-id")
                    ?.let { contentId ->
                        onDownloadManager(downloadManager, contentId)
                    }
            }
    }

    // Kept as a Lazy so onDestroy can tell whether the scope was ever created
    private val scopeLazy = lazy { CoroutineScope(Dispatchers.IO) }

    /**
     * Reading this creates the IO scope, and only the cancel action reads it.
     */
    private val scope: CoroutineScope
        get() = scopeLazy.value

    /**
     * Each download's request data is deserialized into DownloadItemData, merged with the live
     * Download and turned into a DownloadItem for the custom handler. If there is no notifications
     * handler, or it returns null, the default progress notification is built instead. When there
     * is no handler and downloads is null, that default notification is built from an empty list.
     */
    override fun buildForegroundNotification(
        downloads: List<Download>?,
    ): Notification =
        downloadHandler.downloadNotificationsHandler
            ?.buildInProgressNotification(
                downloads!!.map { download ->
                    marshaller.deserialize(
                        download.request.data,
                        DownloadItemData::class,
                    ).withDownload(download).toDownloadItem()
                },
            ) ?: buildProgressNotification2(downloads ?: ArrayList())

    override fun configureDownloadManager(downloadManager: ExoDownloadManager) {
        downloadHandler.downloadRequirementsHandler?.let { handler ->
            // Requirement bit flags built from the handler's network, charging and idle needs
            val requirements = run {
                // The base value depends only on the unmetered-network need, and the charging and
                // idle flags are then added one at a time. For example, a handler that needs
                // charging but neither an unmetered network nor idle yields NETWORK +
                // DEVICE_CHARGING.
                if (handler.requiresUnmeteredNetwork()) 3 else Requirements.NETWORK
            }.run {
                if (handler.requiresChargingDevice()) this + Requirements.DEVICE_CHARGING else this
            }.run {
                if (handler.requiresIdleDevice()) this + Requirements.DEVICE_IDLE else this
            }
            // The handler's requirements and parallel-download limit are used in place of the
            // defaults. The defaults apply only when there is no requirements handler.
            downloadManager.setRequirements(Requirements(requirements))
            downloadManager.setMaxParallelDownloads(
                handler.getMaxParallelDownloads(),
            )
        } ?: run {
            applyDefaultRequirements(downloadManager)
        }
    }

    override fun downloadDirectory(): File = DiModule.downloadDirectory(this)

    override fun databaseProvider(): DatabaseProvider = DiModule.downloadConfig(this)

    override fun dataSourceFactory(): DataSource.Factory = DiModule.downloadBuilder(
        SdkUtils.instance(),
    )

    /**
     * Builds the default in-progress notification for the given downloads.
     */
    fun buildProgressNotification2(downloads: List<Download>): Notification =
        notificationHelper().buildProgressNotification(
            this,
            android.R.drawable.stat_sys_download,
            null,
            null,
            downloads,
            0,
        )

    /**
     * The defaults are any network connection and one download at a time.
     */
    fun applyDefaultRequirements(downloadManager: ExoDownloadManager) {
        downloadManager.setRequirements(Requirements(Requirements.NETWORK))
        downloadManager.setMaxParallelDownloads(1)
    }

    /**
     * The request data is deserialized only to get the content title. Completed and failed
     * downloads both use the download-done system icon.
     */
    fun buildNotification(download: Download): Notification? {
        val item = marshaller.deserialize(
            download.request.data,
            DownloadItemData::class,
        )
        // Any other state yields null, so onDownloadChanged posts nothing for it.
        return when (download.state) {
            Download.STATE_COMPLETED -> notificationHelper().buildDownloadCompletedNotification(
                this,
                android.R.drawable.stat_sys_download_done,
                null,
                item.contentTitle(),
            )
            Download.STATE_FAILED -> notificationHelper().buildDownloadFailedNotification(
                this,
                android.R.drawable.stat_sys_download_done,
                null,
                item.contentTitle(),
            )
            else -> null
        }
    }

    override fun onDownloadChanged(downloadManager: ExoDownloadManager, download: Download, finalException: Exception?) {
        // The shared counter advances on every change, even when nothing is posted, so each posted
        // notification gets a fresh id and never replaces an earlier one. The custom handler is
        // asked first with that id, and a null result falls back to buildNotification.
        val notificationId = notificationId++
        val notification = downloadHandler.downloadNotificationsHandler?.buildNotification(
            download = marshaller.deserialize(
                download.request.data,
                DownloadItemData::class,
            ).withDownload(download).toDownloadItem(),
            withNotificationId = notificationId,
        ) ?: buildNotification(download)
        notification?.let { value ->
            NotificationUtil.setNotification(
                this,
                notificationId,
                value,
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registering here is what lets onDownloadChanged receive state changes, and onDestroy
        // removes the listener before super runs.
        downloadManager().addListener(this)
    }

    override fun onDestroy() {
        downloadManager().removeListener(this)
        if (scopeLazy.isInitialized()) {
            // Cancels any removal still running from a cancel action.
            scope.cancel()
        }
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        when (intent?.action) {
            "com.sky.core.player.actions.action.PAUSE_DOWNLOAD" -> {
                dispatchAction(
                    intent,
                ) { downloadManager, contentId ->
                    downloadManager.pauseDownload(contentId)
                }
            }
            "com.sky.core.player.actions.action.CANCEL_DOWNLOAD" -> {
                dispatchAction(intent) { downloadManager, contentId ->
                    scope.launch {
                        // Removal runs off the main thread. getOrThrow rethrows a failed removal
                        // inside this coroutine, not back to onStartCommand.
                        downloadManager.removeDownload(contentId).getOrThrow()
                    }
                }
            }
            "com.sky.core.player.actions.action.RESUME_DOWNLOAD" -> {
                dispatchAction(
                    intent,
                ) { downloadManager, contentId ->
                    downloadManager.resumeDownload(contentId)
                }
            }
            else -> Unit
        }
        // Every intent, including the three actions above, is still passed to super, and its
        // return value is the one used.
        return super.onStartCommand(
            intent,
            flags,
            startId,
        )
    }

    companion object {
        /**
         * Shared by all service instances and starts at 1001. Only onDownloadChanged advances it.
         */
        private var notificationId = 1001
    }
}
