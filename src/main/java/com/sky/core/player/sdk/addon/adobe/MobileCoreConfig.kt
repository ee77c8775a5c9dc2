/*
 * Callback that initializes the mobile core from an app id, Application, logging level and edge
 * flag.
 */
package com.sky.core.player.sdk.addon.adobe

import android.app.Application

fun interface MobileCoreConfig {
    fun initialize(
        adobeAppId: String,
        application: Application,
        loggingLevel: LogLevel,
        enableEdge: Boolean
    )
}
