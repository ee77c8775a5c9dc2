/*
 * Runs one restartable timeout per buffering spell and reports its outcome to a listener. start
 * cancels any running timer, draws a new id, tells the listener the timer began, then launches a
 * coroutine that waits timeoutMs and calls onTimeout. A completion handler calls onTimerError with
 * the elapsed time when the job ends by cancellation or failure. stop cancels the current job the
 * same way. Only the latest job and its id are kept, so each start supersedes the previous timer.
 */
package com.sky.core.player.sdk.sessionController

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.uuid.UUIDService

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.kodein.di.DI
import org.kodein.di.instance

@Instrumented
internal class BufferingTimer(private val timeoutMs: Long, di: DI) {

    private val clock: Clock by di.instance()
    private val ioScope: CoroutineScope by di.instance(tag = "ASYNC_COROUTINE_SCOPE")
    /**
     * The new SupervisorJob replaces the job in ioScope's context, so one failing timer job does
     * not cancel other timer jobs.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(ioScope.coroutineContext + SupervisorJob())
    private val uuidService: UUIDService by di.instance()
    private var timeoutJob: Job? = null
    private var timerUuid: String? = null

    fun start(listener: BufferingListener) {
        cancelTimeoutJob("BufferingTimer with id $timerUuid was superseded by a new buffering event")

        val id = uuidService.generateUuid()

        val startTime = clock.now()

        listener.onTimerStarted(timeoutMs, id)

        timeoutJob = coroutineScope.launch {
            delay(timeoutMs)
            if (isActive) {
                listener.onTimeout(timeoutMs, id)
            } else {
                val bufferingDuration = clock.now() - startTime
                listener.onTimerError(
                    IllegalStateException("BufferingTimer timed out but was already reset"),
                    bufferingDuration,
                    id
                )
            }
        }.apply {
            // Reports a cancelled or failed timer together with the time spent buffering
            invokeOnCompletion { cause ->
                cause?.let {
                    // A cancelled job arrives here with its CancellationException, such as the
                    // superseded or stopped reason built in cancelTimeoutJob.
                    val bufferingDuration = clock.now() - startTime
                    listener.onTimerError(cause, bufferingDuration, id)
                }
            }
        }

        // Assigned after the launch, so the next start's cancellation message still names this
        // timer's id.
        timerUuid = id
    }

    fun stop() {
        cancelTimeoutJob("BufferingTimer with id $timerUuid was stopped")
    }

    private fun cancelTimeoutJob(reason: String) {
        timeoutJob?.run {
            // Only an active job is cancelled, so stopping a finished or already-cancelled timer
            // reports nothing more.
            if (isActive) {
                cancel(CancellationException(reason))
            }
        }
    }

    @Instrumented
    interface BufferingListener {
        fun onTimerStarted(timeoutMs: Long, timerId: String)
        fun onTimerError(reason: Throwable, bufferingDurationMs: Long, timerId: String)
        fun onTimeout(timeoutMs: Long, timerId: String)
    }
}
