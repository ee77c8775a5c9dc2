/*
 * Maps a rail template string to a cell kind, using DEFAULT for null or unmatched strings.
 */
package com.selnelix.corecomponents.view.collections

enum class CellType(val value: String) {
    HIGHLIGHTS("HIGHLIGHT"),
    LIVE("LIVE"),
    DEFAULT("");

    companion object CellTypeCompanion {
        fun fromValue(value: String?): CellType =
            CellType.values().firstOrNull { it.value == value } ?: DEFAULT
    }
}
