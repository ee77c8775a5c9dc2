package com.sky.core.player.sdk.util

/**
 * SDK-wide values that the download pieces read.
 */
internal class SdkUtils private constructor() {

    fun userAgent(): String = get()

    companion object {
        private val instance = SdkUtils()

        fun instance(): SdkUtils = instance
    }
}
