/*
 * Holds optional portrait and landscape image strings; either may be null.
 */
package upsellitem

data class UpsellItem(
    val portraitImg: String?,
    val landscapeImg: String?
)
