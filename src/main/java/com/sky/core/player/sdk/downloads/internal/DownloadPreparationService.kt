/*
 * Prepares downloads in a lifecycle-aware service started for a single DownloadItem.
 * onStartCommand reads the item from the intent, obtains a DownloadDelegate and asks it to start
 * preparation. buildDelegate assembles the delegate from the DownloadHandler's notifications
 * handler and the DownloadManager in the current DI value, using a factory that the internal
 * constructor lets callers replace. The DI collector started in onCreate and the onDestroy method
 * both go through replaceDelegate, the one place where an old delegate is released.
 */
package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.core.DiHolder
import com.sky.core.player.sdk.downloads.DownloadHandler
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.downloads.DownloadNotificationsHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Foreground service that holds a [DownloadDelegate] for preparing downloads.
 *
 * The delegate is created lazily on first use and reused afterwards.
 * If the DI instance changes or this service is destroyed, the delegate is released
 * and will be recreated the next time it is needed.
 */
@Instrumented
public class DownloadPreparationService
/**
 * The defaults wire in the live DI flow and the real handler provider. The default factory gives
 * the delegate notification id 999 and the service's lifecycleScope, so the delegate's coroutines
 * end with the service.
 */
internal constructor(
    private val diFlow: StateFlow<DIAware?> = DiHolder.diFlow(),
    private val handlerProvider: DownloadHandlerProvider = DownloadHandlerProvider(),
    private val delegateFactory:
        (LifecycleService, DownloadManager, DownloadNotificationsHandler) -> DownloadDelegate =
        { ls, dm, dnh ->
            DownloadDelegate(
                context = ls,
                downloadNotificationsHandler = dnh,
                downloadManager = dm,
                downloadPreparationNotificationId = 999,
                scope = ls.lifecycleScope,
            )
        },
) : LifecycleService() {

    // Null until first needed, and null again after any release. The fast path in
    // getOrCreateDelegate reads it without a lock.
    private var delegate: DownloadDelegate? = null
    private val logTag = javaClass.simpleName

    // A StateFlow delivers its current value as soon as collection starts and skips equal
    // consecutive values. So this runs once at startup and then once per distinct DI value, until
    // lifecycleScope is cancelled.
    private fun autoReleaseDelegateOnSdkReinit(scope: CoroutineScope): Job = scope.launch {
        // Every emission of the DI flow releases the current delegate
        diFlow.collect { replaceDelegate(null) }
    }

    private fun getOrCreateDelegate(): DownloadDelegate? {
        val existing = delegate
        // This fast path takes no lock. The check is repeated inside the lock so two concurrent
        // callers cannot both build a delegate.
        if (existing != null) return existing
        synchronized(this) {
            val guarded = delegate
            if (guarded != null) return guarded
            // A null build stores nothing, so the next start command tries again.
            return buildDelegate()?.also { replaceDelegate(it) }
        }
    }

    private fun replaceDelegate(value: DownloadDelegate?) {
        val old = delegate
        // The identity check keeps a delegate from being released when the same one is set again.
        if (old !== value) {
            old?.release()
            delegate = value
        }
    }

    private fun buildDelegate(): DownloadDelegate? {
        val handler = handlerProvider(this)
        // With a NoOpDownloadHandler no delegate is built, so start commands do nothing.
        if (handler is NoOpDownloadHandler) {
            return null
        }
        // A handler without a notifications handler does not return null here. Instead,
        // requireNotNull throws IllegalArgumentException naming both types.
        val notificationHandler = requireNotNull(handler.downloadNotificationsHandler) {
            "${DownloadNotificationsHandler::class.simpleName} is not provided by ${DownloadHandler::class.simpleName}"
        }
        // A missing DI value is only logged, so a later call can succeed once DI is available.
        val di = diFlow.value ?: run {
            Log.w(logTag, "No DI available, can't create delegate")
            return null
        }
        val downloadManager = di.direct.instance<DownloadManager>()
        return delegateFactory(
            this,
            downloadManager,
            notificationHandler,
        )
    }

    public override fun onCreate() {
        super.onCreate()
        autoReleaseDelegateOnSdkReinit(lifecycleScope)
    }

    public override fun onDestroy() {
        // Releases the current delegate
        replaceDelegate(null)
        super.onDestroy()
    }

    public override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        intent
            ?.let {
                // A null intent, or one without a DownloadItem under the downloadItem key, starts
                // nothing, and super is still called below.
                it.getParcelableExtra<DownloadItem>("downloadItem")
            }?.let { item ->
                val delegate = getOrCreateDelegate()
                // Nothing starts when no delegate could be built.
                delegate?.startPreparation(item)
            }
        return super.onStartCommand(
            intent,
            flags,
            startId,
        )
    }

    internal companion object {

        fun startService(context: Context, downloadItem: DownloadItem) {
            // The service is started only on API 26 and above. On older versions this call does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent(
                    context,
                    DownloadPreparationService::class.java,
                ).apply {
                    putExtra(
                        "downloadItem",
                        downloadItem,
                    )
                }
                context.startForegroundService(intent)
            }
        }
    }
}
