/*
 * Fixes three shelf layouts, each carrying a lowercase string value.
 */
package com.selnelix.domain.shelf

enum class ShelfLayout(private val value: String) {
    HIGHLIGHTS("highlights"),
    LARGE("large"),
    MEDIUM("medium")
}
