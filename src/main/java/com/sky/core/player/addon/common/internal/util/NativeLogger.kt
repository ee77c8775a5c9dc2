package com.sky.core.player.addon.common.internal.util

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.util.LogLevel

/**
 * Logger for use by native code.
 */
@Instrumented
interface NativeLogger {
    /**
     * Log function, passing in the relevant level and the producer of
     * the string to print to the output.
     */
    fun println(logLevel: LogLevel, throwable: Throwable? = null, msg: () -> String)

    /**
     * Each helper wraps msg in a lambda and forwards to println with its fixed level.
     */
    fun info(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Info, throwable) { msg }
    }

    fun warn(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Warning, throwable) { msg }
    }

    fun verbose(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Verbose, throwable) { msg }
    }

    fun debug(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Debug, throwable) { msg }
    }

    fun error(msg: String, throwable: Throwable? = null) {
        println(LogLevel.Error, throwable) { msg }
    }

    companion object {
        /**
         * A single global hook shared by every implementation; null by default, and the setter
         * only stores the value.
         */
        var loggerFunction: ((LogLevel, String, Throwable?, () -> String) -> Unit)? = null
            set(value) {
                field = value
            }
    }
}
