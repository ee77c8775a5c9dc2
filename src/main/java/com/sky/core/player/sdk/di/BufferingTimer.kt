/*
 * Runs a one-shot timeout for each buffering event and reports the outcome to a listener. start
 * cancels any running timer, then launches a coroutine that only delays for timeoutMs, and
 * attaches a completion handler to that coroutine. stop cancels the timer. start and stop share
 * timerJob, which always holds the most recently started job.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.time.Clock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.kodein.di.DI
import org.kodein.di.instance

internal class BufferingTimer(
    val timeoutMs: Long,
    di: DI
) {

    interface BufferingTimerListener {
        fun onTimeout(timeoutMs: Long)
        fun onError(throwable: Throwable, elapsedMs: Long)
    }

    private val clock: Clock by di.instance()
    private val ioScope: CoroutineScope by di.instance(tag = "ASYNC_COROUTINE_SCOPE")

    private var timerJob: Job? = null

    fun start(listener: BufferingTimerListener) {
        // Cancelling first makes the previous listener get onError with a CancellationException
        // rather than a late onTimeout.
        cancelTimer("Timer was superseded by a new buffering event")

        val t0 = clock.now()
        val job = newScope().launch {
            delay(timeoutMs)
        }
        timerJob = job

        // Natural expiry reports onTimeout; cancellation or failure reports
        // onError with the time elapsed since the timer started.
        job.invokeOnCompletion { cause ->
            when (cause) {
                // For example, if timeoutMs is 5000 and stop is called 1200 ms after start, the
                // listener gets onError(cause, 1200) instead.
                null -> listener.onTimeout(timeoutMs)
                else -> listener.onError(cause, clock.now() - t0)
            }
        }
    }

    fun stop() {
        cancelTimer("Timer was stopped")
    }

    private fun cancelTimer(reason: String) {
        timerJob?.let {
            if (it.isActive) {
                it.cancel(CancellationException(reason))
            }
        }
    }

    /**
     * The new SupervisorJob replaces any job in ioScope's context, so each timer job gets a parent
     * of its own.
     */
    private fun newScope(): CoroutineScope =
        ioScope + SupervisorJob()

}
