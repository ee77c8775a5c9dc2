/*
 * Maps each logging level to the matching android.util.Log priority constant.
 */
package com.sky.core.player.addon.common.util

import android.util.Log

enum class LogLevel (val level: Int){
    Verbose(Log.VERBOSE),
    Debug(Log.DEBUG),
    Info(Log.INFO),
    Warning(Log.WARN),
    Error(Log.ERROR);
}
