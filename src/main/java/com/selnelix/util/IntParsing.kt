/*
 * Parses a nullable string as an Int, giving 0 for null or non-numeric text.
 */
package com.selnelix.util

fun String?.parseIntOrZero(): Int {
    return this?.toIntOrNull() ?: 0
}
