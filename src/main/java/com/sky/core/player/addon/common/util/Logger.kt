/*
 * Logging contract where error, debug and verbose all pass through log with a fixed level.
 */
package com.sky.core.player.addon.common.util

interface Logger {
    companion object factory {
        private var instance: Logger? = null
        /**
         * Returns the shared instance when one is set, otherwise a new AndroidLogger.
         */
        fun forTag(tag: String): Logger = instance ?: AndroidLogger(tag)
    }

    fun error(msg: String) {
        log(msg, LogLevel.Error)
    }

    fun debug(msg: String) {
        log(msg, LogLevel.Debug)
    }

    fun verbose(msg: String) {
        log(msg, LogLevel.Verbose)
    }

    fun log(msg: String, logLevel: LogLevel)
}
