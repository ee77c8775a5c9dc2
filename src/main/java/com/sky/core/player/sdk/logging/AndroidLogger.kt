package com.sky.core.player.sdk.logging

class AndroidLogger : CvsdkLogger {
    /**
     * When e is non-null, its stack trace follows the message on a new line; otherwise the message
     * is used as is.
     */
    override fun println(
        priority: Int,
        tag: String,
        e: Throwable?,
        message: String
    ) {
        // The composed message is built but not written out anywhere.
        val fullMessage = if (e != null) {
            "$message\n${e.stackTraceToString()}"
        } else {
            message
        }
    }
}
