/*
 * Carries optional asset metadata, defaulting to null when constructed without it.
 */
package sky.wrapper.tv.player.data

data class NativeReporting(
    val assetMetadata: AssetMetadata? = null
)
