package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.SystemSettings

class SystemSettingsHolder {
    val systemSettings: SystemSettings = SystemSettings()
    /**
     * One flag sets both fields: the log level to DEBUG or NONE, and uncaught exceptions to match.
     */
    fun setDebugEnabled(debug: Boolean){
        systemSettings.logLevel = if (debug) {
            SystemSettings.LogLevel.DEBUG
        } else {
            SystemSettings.LogLevel.NONE
        }
        systemSettings.allowUncaughtExceptions = debug
    }
}
