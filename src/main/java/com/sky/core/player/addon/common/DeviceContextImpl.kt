/*
 * Keeps the device and app details passed in and supplies the rest itself: the SDK name from the
 * build config, a fixed "Android" platform and OS name, and a user agent. context and okHttpClient
 * are only held as public properties.
 */
package com.sky.core.player.addon.common

import android.content.Context
import com.sky.core.player.sdk.BuildConfig
import com.sky.core.player.sdk.util.userAgent as deviceUserAgent
import okhttp3.OkHttpClient

/**
 * The device context built by the SDK from the activity and the client details of its
 * configuration.
 */
class DeviceContextImpl(
    val context: Context,
    override val sdkVersion: String,
    override val playerVersion: String,
    override val playerFrameworkVersion: String,
    override val appName: String,
    override val appVersion: String,
    override val appBundleId: String,
    override val appBuild: String,
    override val locale: String,
    val okHttpClient: OkHttpClient?
) : DeviceContext {

    override val sdkName: String
        get() = BuildConfig.LIBRARY_PACKAGE_NAME

    override val platform: String
        get() = "Android"

    override val osName: String
        get() = "Android"

    /**
     * Calls the userAgent function again on every read. The import alias keeps the call apart from
     * this property of the same name.
     */
    override val userAgent: String
        get() = deviceUserAgent()
}
