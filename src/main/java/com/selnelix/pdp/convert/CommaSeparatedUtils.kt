/*
 * Comma-split helpers for cast and genre strings. A null input returns null, and items keep any
 * spaces around them.
 */
package com.selnelix.pdp.convert

fun String?.limitToFirstThree(): String? {
    return this?.let {
        val stringList = it.split(",")
        // Caps the count at three, so "a,b,c,d" becomes "a,b,c".
        val length = if (stringList.size < 3) stringList.size else 3
        var result = ""
        (0..<length).forEach { position ->
            result += "${stringList[position]},"
        }

        if (result.isNotEmpty()) {
            result = result.substring(0, result.length - 1)
        }
        result
    }
}

fun String?.firstItem(): String? {
    return this?.split(",")?.firstOrNull()
}
