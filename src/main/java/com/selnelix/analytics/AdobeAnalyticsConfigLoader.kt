@file:JvmName("AdobeAnalyticsConfigLoader")

package com.selnelix.analytics

import android.content.Context
import com.adobe.mobile.Config
import d.a.a_2
import de.sky.online.R
import java.io.IOException

fun loadConfig(context: Context) {
    // The context is handed to Config before the override stream is read.
    Config.setContext(context)
    // The asset name comes from a string resource.
    val configFilename = context.resources.getString(R.string.adobeMobileConfigFile)
    try {
        val configOverride = context.assets.open(configFilename)
        Config.overrideConfigStream(configOverride)
        a_2.b("Loading adobe analytics config file %s", configFilename)
    } catch (e: IOException) {
        a_2.e("ERROR while loading adobe analytics config file %s", e.message)
    }
}
