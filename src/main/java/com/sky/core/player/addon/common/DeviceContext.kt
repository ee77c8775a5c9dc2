package com.sky.core.player.addon.common

/**
 * What the addons know of the device and the application they run in.
 */
interface DeviceContext {
    val sdkVersion: String
    val playerVersion: String
    val playerFrameworkVersion: String
    val appName: String
    val appVersion: String
    val appBundleId: String
    val appBuild: String
    val sdkName: String
    val platform: String
    val osName: String
    val locale: String
    val userAgent: String
}
