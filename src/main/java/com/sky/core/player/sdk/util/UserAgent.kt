/*
 * Builds the HTTP User-Agent. It uses the JVM http.agent property when that is non-empty, and
 * otherwise a Mozilla-style string built from the Android release, the default locale, the model
 * and the build ID.
 */
package com.sky.core.player.sdk.util

import android.os.Build
import java.util.Locale

fun userAgent(): String {
    return System.getProperty(PROPERTY_USER_AGENT).let { property ->
        if (property.isNullOrEmpty()) {
            "Mozilla/5.0 (${buildAndroidUserAgent()})"
        } else {
            property
        }
    }
}

private fun buildAndroidUserAgent(): String {
    val buffer = StringBuffer().apply {
        append(release.takeIf(String::isNotEmpty) ?: "1.0")
        append("; ")

        val locale = Locale.getDefault()
        val language = locale.language
        val country = locale.country

        // With release 13, locale en_GB, model X and build ID Y, the result is Mozilla/5.0
        // (Android 13; en-gb; X Build/Y).
        append(if (language.isBlank()) "en" else language.lowercase(Locale.getDefault()))
        if (country.isNotEmpty()) {
            append("-${country.lowercase(Locale.getDefault())}")
        }

        // The model is added only on release builds, whose codename is REL.
        if (codename == "REL" && model.isNotEmpty()) {
            append("; $model")
        }

        if (buildId.isNotEmpty()) {
            append(" Build/$buildId")
        }
    }

    return String.format("Android %s", buffer)
}

private val release = Build.VERSION.RELEASE
private val codename = Build.VERSION.CODENAME
private val model = DeviceInfo.model
private val buildId = DeviceInfo.buildId

private const val PROPERTY_USER_AGENT = "http.agent"
