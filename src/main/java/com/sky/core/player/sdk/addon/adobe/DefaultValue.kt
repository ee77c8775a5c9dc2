package com.sky.core.player.sdk.addon.adobe

/**
 * `DefaultValue` is an enum class that represents default values for different fields in the Adobe analytics.
 *
 * The class includes two predefined values:
 * - `NotAvailable`: Represents "N/A" for fields that are not available.
 * - `NoValue`: Represents an empty string for fields that have no value.
 *
 * @property value The default value for the field.
 */
enum class DefaultValue(val value: String) {
    /**
     * Sent as the literal text "N/A", so the field is present but marked as unavailable.
     */
    NotAvailable("N/A"),
    NoValue("")
}
