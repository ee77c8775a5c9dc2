/*
 * Accepts a URL only when java.net.URL parses it and it has no leading or trailing whitespace;
 * null gives false.
 */
package com.sky.core.player.addon.common.util

import java.net.MalformedURLException
import java.net.URL

fun isValidUrl(url: String?): Boolean = try {
    url?.also { URL(it) }?.let { it.trim().length == it.length } ?: false
} catch (e: MalformedURLException) { false }
