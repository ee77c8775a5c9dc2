/*
 * Exposes android.os.Build values through BuildPropProvider. Each getter reads Build again on
 * every access instead of caching, so values always reflect the running device's build constants.
 */
package com.sky.core.player.sdk.util

import android.os.Build

internal class BuildPropProviderImpl : BuildPropProvider {

    override val id: String
        get() = Build.ID
    override val manufacturer: String
        get() = Build.MANUFACTURER
    override val model: String
        get() = Build.MODEL
    override val device: String
        get() = Build.DEVICE
    override val product: String
        get() = Build.PRODUCT
    override val fingerPrint: String
        get() = Build.FINGERPRINT
    /**
     * Build.VERSION.CODENAME is "REL" on release builds and holds a development codename
     * otherwise.
     */
    override val codename: String
        get() = Build.VERSION.CODENAME
    /**
     * RELEASE is the user-visible version string, not the numeric API level.
     */
    override val version: String
        get() = Build.VERSION.RELEASE

    init {
        val deviceInfo =
            "Device info:\n" +
                    " Id: : " + Build.ID + " \n" +
                    " Manufacturer: " + Build.MANUFACTURER + " \n" +
                    " Device: " + Build.DEVICE + " \n" +
                    " Model: " + Build.MODEL + " \n" +
                    " Product: " + Build.PRODUCT + " \n" +
                    " FingerPrint: " + Build.FINGERPRINT
    }

}
