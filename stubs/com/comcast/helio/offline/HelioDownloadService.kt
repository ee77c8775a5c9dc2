// Stand-in for the helio player SDK's download service base (com.comcast.helio.offline.HelioDownloadService, not served): an ExoPlayer DownloadService whose manager the subclass configures.
package com.comcast.helio.offline

import android.app.Notification
import android.content.Context
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executors

abstract class HelioDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    DOWNLOAD_NOTIFICATION_CHANNEL_ID,
    com.google.android.exoplayer2.core.R.string.exo_download_notification_channel_name,
    0,
) {

    private var manager: DownloadManager? = null

    /** Notification shown while the service runs in the foreground. */
    protected abstract fun buildForegroundNotification(downloads: List<Download>?): Notification

    /** Sets requirements and parallel downloads on the manager once it is built. */
    protected abstract fun configureDownloadManager(downloadManager: DownloadManager)

    protected abstract fun downloadDirectory(): File

    protected abstract fun databaseProvider(): DatabaseProvider

    protected abstract fun dataSourceFactory(): DataSource.Factory

    protected fun notificationHelper(): DownloadNotificationHelper =
        DownloadNotificationHelper(this, DOWNLOAD_NOTIFICATION_CHANNEL_ID)

    /** The manager this service runs. */
    protected fun downloadManager(): DownloadManager = getDownloadManager()

    override fun getDownloadManager(): DownloadManager =
        manager ?: getOrCreateDownloadManager(applicationContext, databaseProvider(), downloadDirectory(), dataSourceFactory())
            .also {
                configureDownloadManager(it)
                manager = it
            }

    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: List<Download>, notMetRequirements: Int): Notification =
        buildForegroundNotification(downloads)

    companion object {
        const val FOREGROUND_NOTIFICATION_ID = 1000
        const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"
        private const val DOWNLOAD_THREADS = 2

        private val managers = HashMap<String, DownloadManager>()
        private val caches = HashMap<String, Cache>()

        /**
         * The process's download manager for [directory]: the service runs it, and the app side
         * reads and follows the same downloads through it.
         */
        @JvmStatic
        fun getOrCreateDownloadManager(
            context: Context,
            databaseProvider: DatabaseProvider,
            directory: File,
            dataSourceFactory: DataSource.Factory,
        ): DownloadManager = synchronized(managers) {
            managers.getOrPut(directory.absolutePath) {
                DownloadManager(
                    context.applicationContext,
                    databaseProvider,
                    getOrCreateCache(databaseProvider, directory),
                    dataSourceFactory,
                    Executors.newFixedThreadPool(DOWNLOAD_THREADS),
                )
            }
        }

        /** One cache per directory for the process: a SimpleCache may only be opened once. */
        @JvmStatic
        fun getOrCreateCache(databaseProvider: DatabaseProvider, directory: File): Cache = synchronized(caches) {
            caches.getOrPut(directory.absolutePath) {
                SimpleCache(directory, NoOpCacheEvictor(), databaseProvider)
            }
        }
    }
}
