package com.selnelix.common.tile

internal object PercentFormat {
    /**
     * Appends a percent char to a string
     * @return String with % appended, or null if the input is null or empty
     */
    fun appendPercent(value: String?): String? {
        // "85" gives "85%"; a blank but non-empty string such as " " still gets a percent.
        return if (value == null || value.isEmpty()) {
            null
        } else {
            "${value}%"
        }
    }
}
