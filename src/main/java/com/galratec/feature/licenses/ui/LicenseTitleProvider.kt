package com.galratec.feature.licenses.ui

/**
 * Responsible for providing the [title] of a license.
 */
interface LicenseTitleProvider {
    /**
     * Declared non-null, so implementations must always return a String.
     */
    val title: String
}
