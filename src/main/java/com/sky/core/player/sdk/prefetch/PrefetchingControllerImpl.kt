package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.sessionController.SessionPrecursor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrefetchingControllerImpl(
    val sessionPrecursor: SessionPrecursor,
    val asyncCoroutineScope: CoroutineScope
) : PrefetchingController {

    internal var ref: SessionPrecursor? = sessionPrecursor

    // Returns null once released; the exception is built but not thrown, so calls become no-ops
    private fun get(): SessionPrecursor? {
        val precursor = ref
        if (precursor == null) {
            IllegalStateException(EXCEPTION)
        }
        return precursor
    }

    /**
     * Requests a precursor response from the session precursor,
     * unless it has been released
     */
    internal fun start() {
        // get() runs inside the launched coroutine, so a release() that happens before the
        // coroutine executes turns the request into a no-op.
        asyncCoroutineScope.launch {
            get()?.requestPrecursorResponse(
                isNextFromCur = true
            )
        }
    }

    /**
     * Closes the session precursor and prevents further prefetch requests
     */
    override fun release() {
        get()?.close()
        // Cleared after close(), so a repeated release() gets null from get() and never closes the
        // precursor twice.
        ref = null
    }

    private companion object {
        const val TAG = "PrefetchingController"

        const val EXCEPTION = "SessionPrecursor has been released and method is now noop"
    }
}
