/*
 * Hands the download engine a notification handler and a requirements handler, pulling their
 * dependencies from the Hilt singleton graph through an entry point, because the class receives
 * only a Context. Each dependency is fetched lazily on first use, not at construction. The
 * notification handler creates a low-importance channel when it is built and passes all
 * notification building to DownloadsNotificationBuilder. The in-progress path also hands the built
 * notification, or null, to NotificationPoster under a fixed ID. The requirements handler reports
 * a parallel-download limit that is read once by blocking on a use case, and it asks for an
 * unmetered network only when two settings are both on.
 */
package com.dortano.feature.downloads.ui.notification

import notifications.NotificationPoster

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.wifisettings.WifiSettings
import com.dortano.player.usecase.MaxConcurrentDownloadLimitUseCase
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.downloads.DownloadHandler
import com.sky.core.player.sdk.downloads.DownloadNotificationsHandler
import com.sky.core.player.sdk.downloads.DownloadRequirementsHandler

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import downloads.DownloadStatus

import settings.DownloadSettingKey
import settings.SettingsProvider

import kotlinx.coroutines.runBlocking

@Instrumented
internal class DownloadsConfigurationHandler(
    private val context: Context,
) : DownloadHandler(context) {

    companion object {
        const val NOTIFICATION_CHANNEL = "peacock-downloads"
        private const val PERSISTENT_PAUSED_DOWNLOAD_NOTIFICATION_ID = 123123123
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    @Instrumented
    interface HiltEntryPoint {
        fun getDownloadsNotificationBuilder(): DownloadsNotificationBuilder
        fun getSettingsProvider(): SettingsProvider
        fun getWifiSettings(): WifiSettings
        fun getMaxConcurrentDownloadLimitUseCase(): MaxConcurrentDownloadLimitUseCase
    }

    /**
     * The entry point is only looked up the first time a dependency is needed, so building this
     * handler does not touch the Hilt graph; fromApplication resolves it through the context's
     * application.
     */
    private val hiltEntryPoint: HiltEntryPoint by lazy {
        EntryPointAccessors.fromApplication(
            context,
            HiltEntryPoint::class.java,
        )
    }

    private val downloadsNotificationBuilder: DownloadsNotificationBuilder by lazy {
        hiltEntryPoint.getDownloadsNotificationBuilder()
    }

    /**
     * runBlocking stalls the calling thread until the suspending use case returns; the result is
     * then cached for this handler's lifetime, so later changes to the limit are not picked up.
     */
    private val maxConcurrentDownloadLimit by lazy {
        runBlocking {
            hiltEntryPoint.getMaxConcurrentDownloadLimitUseCase()()
        }
    }

    /**
     * Read once and cached, while the Wi-Fi preference in isWifiOnlyDownloadEnabled is read again
     * on every call.
     */
    private val isDownloadDataSettingEnabled by lazy {
        hiltEntryPoint.getSettingsProvider()
            .isEnabled(DownloadSettingKey.DataDownloadSetting)
    }

    /**
     * Both must hold: with the data setting enabled but Wi-Fi-only off the result is false, and
     * with the data setting disabled the Wi-Fi preference is not consulted at all.
     */
    private fun isWifiOnlyDownloadEnabled(): Boolean {
        val wifiSettings = hiltEntryPoint.getWifiSettings()
        return isDownloadDataSettingEnabled && wifiSettings.observeWifiOnlyDownload().value
    }

    override fun getDownloadNotificationsHandler(): DownloadNotificationsHandler {
        // Every call uses the same constant ID, so repeated calls address one notification slot
        // instead of adding new ones.
        fun showPersistentPausedNotification(notification: Notification?) {
            NotificationPoster.showNotification(
                context = context,
                id = PERSISTENT_PAUSED_DOWNLOAD_NOTIFICATION_ID,
                notification = notification,
            )
        }

        return object : DownloadNotificationsHandler {
            private val flags: Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            /**
             * Runs when the handler object is created, so the channel exists before any
             * notification built below is shown.
             */
            init {
                ensureChannel()
            }

            @TargetApi(Build.VERSION_CODES.O)
            private fun ensureChannel() {
                // Notification channels exist only from API 26, so older devices skip this step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        NOTIFICATION_CHANNEL,
                        NOTIFICATION_CHANNEL,
                        NotificationManager.IMPORTANCE_LOW,
                    ).apply {
                        description = NOTIFICATION_CHANNEL
                    }
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                }
            }

            override fun buildPreparingNotification(downloads: List<DownloadItem>): Notification =
                downloadsNotificationBuilder.buildPreparingNotification(downloads)

            override fun buildInProgressNotification(downloads: List<DownloadItem>): Notification {
                // A Downloading item anywhere in the list wins; the first Paused item is used only
                // when none is downloading. For [Queued, Paused, Downloading] the Downloading item
                // is chosen, for [Queued, Paused] the Paused one, and for [Queued, Queued]
                // mockItem is null with a queued count of 2.
                val firstActiveDownload = downloads.firstOrNull { it.status == DownloadStatus.Downloading }
                val firstPausedDownload = if (firstActiveDownload == null) downloads.firstOrNull { it.status == DownloadStatus.Paused } else null
                val mockItem = firstActiveDownload ?: firstPausedDownload
                // Counted over the whole list, whatever item was chosen above.
                val queuedDownloads = downloads.count { it.status == DownloadStatus.Queued }
                val notification = downloadsNotificationBuilder.buildInProgressNotification(mockItem, queuedDownloads)
                // Only a paused download keeps the persistent notification; null is passed otherwise
                val persistentNotification = if (mockItem?.status == DownloadStatus.Paused) notification else null
                showPersistentPausedNotification(persistentNotification)
                return notification
            }

            override fun buildNotification(download: DownloadItem, withNotificationId: Int): Notification =
                downloadsNotificationBuilder.buildDownloadNotification(download, withNotificationId)
        }
    }

    /**
     * A new handler is created on each call, but they all share the cached limit, so only the
     * first getMaxParallelDownloads call pays the blocking cost.
     */
    override fun getDownloadRequirementsHandler(): DownloadRequirementsHandler =
        object : DownloadRequirementsHandler {
            override fun getMaxParallelDownloads(): Int = maxConcurrentDownloadLimit
            // Charging and idle state never gate downloads; only the network rule can vary.
            override fun requiresChargingDevice(): Boolean = false
            override fun requiresIdleDevice(): Boolean = false
            override fun requiresUnmeteredNetwork(): Boolean = isWifiOnlyDownloadEnabled()
        }
}
