/*
 * Returns the activity's display, using Activity.display on API 30 and above, and
 * WindowManager.defaultDisplay when that is null or on older releases.
 */
package com.sky.core.player.sdk.util

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.Display

/**
 * [Display] wrapper which is version aware.
 */
@TargetApi(Build.VERSION_CODES.R)
fun Activity.getDefaultDisplay(): Display {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        display ?: windowManager.defaultDisplay
    } else {
        windowManager.defaultDisplay
    }
}
