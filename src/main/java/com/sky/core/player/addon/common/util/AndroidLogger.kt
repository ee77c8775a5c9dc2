/*
 * Writes messages to the Android system log under one fixed tag, at the Android priority held by
 * each LogLevel.
 */
package com.sky.core.player.addon.common.util

import android.util.Log
import com.sky.core.player.addon.common.internal.util.NativeLogger

class AndroidLogger(private val tag: String) : Logger, NativeLogger {
    override fun log(msg: String, logLevel: LogLevel) {
        Log.println(logLevel.level, tag, msg)
    }

    override fun println(logLevel: LogLevel, throwable: Throwable?, msg: () -> String) {
        // The message lambda is run once; when a throwable is given, its stack trace follows the
        // message after a newline.
        Log.println(logLevel.level, tag, throwable?.let { msg() + "\n" + Log.getStackTraceString(it) } ?: msg())
    }

}
