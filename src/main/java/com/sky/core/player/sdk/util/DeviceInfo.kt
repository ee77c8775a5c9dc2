/*
 * Exposes the device model and build ID from android.os.Build, read again on each access.
 */
package com.sky.core.player.sdk.util

import android.os.Build

internal object DeviceInfo {
    val model: String get() = Build.MODEL
    val buildId: String get() = Build.ID
}
