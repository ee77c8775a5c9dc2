package com.sky.core.player.sdk.downloads

import a4.z_2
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
import d4.s_2
import e4.d_2
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.h1_2
import kotlinx.coroutines.launch
import org.kodein.di.direct
import org.kodein.di.instance
import u4.c_2
import u4.p_2
import xa.b_2

@Instrumented
internal class DownloadServiceImpl(
    private val marshaller: Marshaller,
    downloadHandlerProvider: DownloadHandlerProvider,
) : b_2(), p_2.d_2 {

    constructor() : this(DefaultMarshaller(), DownloadHandlerProvider())

    /**
     * Lazy so the provider receives the fully constructed service, and only on first use.
     */
    private val downloadHandler: DownloadHandler by lazy {
        downloadHandlerProvider(this)
    }

    private fun dispatchAction(
        intent: Intent?,
        onDownloadManager: (DownloadManager, String) -> Unit,
    ) {
        // Does nothing when no DI is current or the intent has no "content-id" extra.
        DiHolder.currentDi()?.direct?.instance<DownloadManager>()
            ?.let { downloadManager ->
                intent?.getStringExtra("content-id")
                    ?.let { contentId ->
                        onDownloadManager(downloadManager, contentId)
                    }
            }
    }

    // Kept as a Lazy so onDestroy can tell whether the scope was ever created
    private val scopeLazy = lazy { CoroutineScope(h1_2.b()) }

    private val scope: CoroutineScope
        get() = scopeLazy.value

    override fun Q(
        downloads: List<c_2>?,
    ): Notification =
        downloadHandler.downloadNotificationsHandler
            ?.buildInProgressNotification(
                downloads!!.map { download ->
                    marshaller.deserialize(
                        download.a.g,
                        DownloadItemData::class,
                    ).withDownload(download).toDownloadItem()
                },
            ) ?: buildProgressNotification2(downloads ?: ArrayList())

    /**
     * Falls back to the defaults only when the handler supplies no requirements handler.
     */
    override fun R(downloadManager: p_2) {
        downloadHandler.downloadRequirementsHandler?.let { handler ->
            // Requirement bit flags built from the handler's network, charging and idle needs
            val requirements = run {
                // Worked example: unmetered network, charging and idle gives 3 + 8 + 4 = 15; no
                // needs gives 1.
                if (handler.requiresUnmeteredNetwork()) 3 else 1
            }.run {
                if (handler.requiresChargingDevice()) this + 8 else this
            }.run {
                if (handler.requiresIdleDevice()) this + 4 else this
            }
            downloadManager.A(v4.a_2(requirements))
            downloadManager.z(
                handler.maxParallelDownloads,
            )
        } ?: run {
            applyDefaultRequirements(downloadManager)
        }
    }

    override fun S(): File = DiModule.downloadDirectory(this)

    override fun T(): d_2 = DiModule.downloadConfig()

    override fun V(): s_2.b_2 = DiModule.downloadBuilder(
        SdkUtils.instance(),
    )

    /**
     * Builds the default in-progress notification for the given downloads.
     */
    fun buildProgressNotification2(downloads: List<c_2>): Notification =
        U().e(
            this,
            android.R.drawable.stat_sys_download,
            null,
            null,
            downloads,
            0,
        )

    /**
     * Defaults: requirement flags 1 and a single parallel download.
     */
    fun applyDefaultRequirements(downloadManager: p_2) {
        downloadManager.A(v4.a_2(1))
        downloadManager.z(1)
    }

    fun buildNotification(download: c_2): Notification? {
        val item = marshaller.deserialize(
            download.a.g,
            DownloadItemData::class,
        )
        // Any other state yields null, so d posts nothing for it.
        return when (download.b) {
            3 -> U().a(
                this,
                android.R.drawable.stat_sys_download_done,
                null,
                item.contentTitle(),
            )
            4 -> U().b(
                this,
                android.R.drawable.stat_sys_download_done,
                null,
                item.contentTitle(),
            )
            else -> null
        }
    }

    override fun d(downloadManager: p_2, download: c_2, finalException: Exception?) {
        // The counter lives in the companion, so every instance shares it and each call takes a
        // fresh id starting at 1001. Earlier notifications are therefore not replaced.
        val notificationId = notificationId++
        val notification = downloadHandler.downloadNotificationsHandler?.buildNotification(
            downloadItem = marshaller.deserialize(
                download.a.g,
                DownloadItemData::class,
            ).withDownload(download).toDownloadItem(),
            notificationId = notificationId,
        ) ?: buildNotification(download)
        // A null notification from both builders means nothing is posted.
        notification?.let { value ->
            z_2.b(
                this,
                notificationId,
                value,
            )
        }
    }

    override fun onCreate() {
        super<b_2>.onCreate()
        t().d(this)
    }

    override fun onDestroy() {
        t().w(this)
        if (scopeLazy.isInitialized()) {
            // Cancels any removals still running from cancel actions.
            scope.cancel()
        }
        super<b_2>.onDestroy()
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
                // Removal runs on the service scope. getOrThrow rethrows a failure inside that
                // coroutine rather than to the caller.
                dispatchAction(intent) { downloadManager, contentId ->
                    scope.launch {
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
        // The base class still receives every intent, including the three actions handled above.
        return super<b_2>.onStartCommand(
            intent,
            flags,
            startId,
        )
    }

    companion object {
        /**
         * Shared across all instances and never reset while the process lives.
         */
        private var notificationId = 1001
    }
}
