/*
 * Adds a loose language-tag comparison for String.
 */
package com.sky.core.player.sdk.util

import java.util.Locale
import java.util.MissingResourceException

// compare this language tag and `other`
fun String.isSameLanguage(other: String): Boolean {
val localeCompat = Locale.forLanguageTag(this)
val country = localeCompat.country
val languageFromTag = localeCompat.language
val language3 = try {
    localeCompat.isO3Language
} catch (_: MissingResourceException) {
    localeCompat.language
}
// Accepts `other` as this exact tag, as language-country or as the bare language, in two- or
// three-letter form; for example "en-GB" matches "eng-GB" and "en".
return this == other ||
    "$languageFromTag-$country" == other ||
    "$language3-$country" == other ||
    languageFromTag == other ||
    language3 == other
}
