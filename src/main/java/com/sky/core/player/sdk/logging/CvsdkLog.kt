/*
 * Acts as a process-wide logging switch and sink. Every level method funnels into logWithSupplier,
 * which only builds the message and calls the current delegate when enabled is true. Replacing
 * delegate redirects all later output, including from bulk loggers.
 */
package com.sky.core.player.sdk.logging

import android.util.Log

object CvsdkLog {
    /**
     * Off by default, so nothing is logged until a caller sets this.
     */
    var enabled = false

    var delegate: CvsdkLogger = AndroidLogger()

    /**
     * The supplier defers building the message, so it is never invoked while logging is disabled.
     */
    fun v(tag: String, throwable: Throwable? = null, messageSupplier: () -> Any) {
        logWithSupplier(Log.VERBOSE, tag, throwable, messageSupplier)
    }

    fun d(tag: String, throwable: Throwable? = null, messageSupplier: () -> Any) {
        logWithSupplier(Log.DEBUG, tag, throwable, messageSupplier)
    }

    fun i(tag: String, throwable: Throwable? = null, messageSupplier: () -> Any) {
        logWithSupplier(Log.INFO, tag, throwable, messageSupplier)
    }

    fun w(tag: String, throwable: Throwable? = null, messageSupplier: () -> Any) {
        logWithSupplier(Log.WARN, tag, throwable, messageSupplier)
    }

    fun e(tag: String, throwable: Throwable? = null, messageSupplier: () -> Any) {
        logWithSupplier(Log.ERROR, tag, throwable, messageSupplier)
    }

    /**
     * Takes a raw Log priority for callers that choose the level at runtime.
     */
    fun println(
        priority: Int,
        tag: String,
        throwable: Throwable? = null,
        messageSupplier: () -> Any
    ) {
        logWithSupplier(priority, tag, throwable, messageSupplier)
    }

    private inline fun logWithSupplier(
        priority: Int,
        tag: String,
        throwable: Throwable?,
        messageSupplier: () -> Any
    ) {
        if (enabled) {
            delegate.println(priority, tag, throwable, messageSupplier().toString())
        }
    }
}
