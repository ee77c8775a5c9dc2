/*
 * Holds descriptive details for one playable asset as an immutable value.
 */
package sky.wrapper.tv.player.data

/**
 * Each field defaults to null, so callers may pass any subset by name.
 */
data class AssetMetadata(
    val availableAt: String? = null,
    val contentType: String? = null,
    val duration: Float? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val seasonNumber: Int? = null,
    val seriesTitle: String? = null,
    val subType: String? = null,
    val synopsis: String? = null,
    val title: String? = null
)
