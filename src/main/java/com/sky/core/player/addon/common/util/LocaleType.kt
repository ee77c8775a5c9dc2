package com.sky.core.player.addon.common.util

import java.util.Locale

/**
 * A locale that dates are formatted in, whatever the device's own locale.
 */
enum class LocaleType(private val language: String, private val country: String) {
    EN_US("en", "US");

    fun locale(): Locale = Locale(language, country)
}
