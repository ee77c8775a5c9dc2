package com.sky.core.player.sdk.util

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import java.lang.reflect.InvocationTargetException

/**
 * Returns if current device is a tv or not.
 *
 * @param context context
 * @return true if current device is a tv device
 */
fun isDeviceAndroidTv(context: Context): Boolean {
    val modeManager = context.getSystemService("") as UiModeManager
    return modeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

/**
 * Returns if current device is a Fire TV or not.
 *
 * @param context context
 * @return true if current device is a Fire TV
 */
fun isDeviceFireTV(context: Context): Boolean {
    return context.packageManager.let { packageManager ->
        // The check is resolved and invoked reflectively on the package manager
        val targetClass = Class.forName("")
        val targetMethod = targetClass.getMethod("", Class.forName(""))
        try {
            targetMethod.isAccessible = true
            targetMethod.invoke(packageManager, FIRE_TV_FEATURE) as Boolean
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }
}

const val FIRE_TV_FEATURE = ""
