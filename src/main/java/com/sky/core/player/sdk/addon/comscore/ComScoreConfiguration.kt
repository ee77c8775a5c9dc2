package com.sky.core.player.sdk.addon.comscore

/**
 * Configuration for the Comscore analytics platform.
 *
 * @property publisherId The publisher ID provided by Comscore.
 * @property publisherSecret The publisher secret provided by Comscore.
 * @property appVersion The application's version.
 */
data class ComScoreConfiguration(
    val publisherId: String?,
    private val publisherSecret: String?,
    val appVersion: String?
)
