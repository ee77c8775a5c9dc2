package com.sky.core.player.sdk.data

/**
 * Application data
 *
 * @param name application name
 * @param version application version
 * @param bundleId application bundleId
 * @param buildId application buildId
 */
data class ApplicationData(
    val name: String,
    val version: String,
    val bundleId: String,
    val buildId: String,
)
