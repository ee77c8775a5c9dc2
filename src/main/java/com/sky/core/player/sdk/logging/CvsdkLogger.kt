package com.sky.core.player.sdk.logging

/**
 * Logger used by the SDK.
 */
interface CvsdkLogger {
    /**
     * Logs a message.
     * @param priority The log priority
     * @param tag The log tag
     * @param throwable Optional throwable to log with the message
     * @param message The message
     */
    fun println(priority: Int, tag: String, throwable: Throwable? = null, message: String)
}
