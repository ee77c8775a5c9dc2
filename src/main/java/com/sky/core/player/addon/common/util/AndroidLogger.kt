package com.sky.core.player.addon.common.util

import android.util.Log

/**
 * Writes through Log.println under the tag fixed at construction.
 */
class AndroidLogger(private val tag: String) : Logger {
    override fun log(msg: String, logLevel: LogLevel) {
        Log.println(logLevel.level, tag, msg)
    }

}
