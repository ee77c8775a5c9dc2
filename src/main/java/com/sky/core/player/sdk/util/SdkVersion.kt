package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.BuildConfig

/**
 * The version of this SDK, as its build names it.
 */
object SdkVersion {
    fun get(): String = BuildConfig.VERSION_NAME
}
