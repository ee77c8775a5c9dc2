package com.sky.core.player.addon.common

import android.content.Context
import android.os.Build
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
    val appId: String?,
    val appType: String?,
    val appVariant: String?,
    override val locale: String,
    val okHttpClient: OkHttpClient?
) : DeviceContext {

    override val appVersion: String
        get() = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: ""

    override val platform: String
        get() = "Android"

    override val osName: String
        get() = "Android " + Build.VERSION.RELEASE

    override val userAgent: String
        get() = deviceUserAgent()
}
