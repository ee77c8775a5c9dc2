package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.f

class SystemSettingsHolder {
    val systemSettings: f = f()
    /**
     * One flag sets both fields: a to DEBUG or NONE, and b to match.
     */
    fun setDebugEnabled(debug: Boolean){
        systemSettings.a = if (debug) {
            f.a_2.DEBUG
        } else {
            f.a_2.NONE
        }
        systemSettings.b = debug
    }
}
