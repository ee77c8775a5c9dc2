/*
 * Points Adobe's Config at the context, then replaces its configuration with an asset file whose
 * name comes from a string resource. If the asset is missing or unreadable, this is only logged
 * and no exception reaches the caller.
 */
@file:JvmName("AdobeAnalyticsConfigLoader")

package com.selnelix.analytics

import android.content.Context
import com.adobe.mobile.Config
import timber.log.Timber
import de.sky.online.R
import java.io.IOException

fun loadConfig(context: Context) {
    Config.setContext(context)
    val configFilename = context.resources.getString(R.string.adobeMobileConfigFile)
    try {
        val configOverride = context.assets.open(configFilename)
        Config.overrideConfigStream(configOverride)
        Timber.d("Loading adobe analytics config file %s", configFilename)
    } catch (e: IOException) {
        Timber.e("ERROR while loading adobe analytics config file %s", e.message)
    }
}
