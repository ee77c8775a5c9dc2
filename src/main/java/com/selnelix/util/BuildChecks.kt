/*
 * Reports whether the device runs Android 8.0 (API 26) or newer.
 */
package com.selnelix.util

import android.os.Build

object BuildChecks {

    fun isAtLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
