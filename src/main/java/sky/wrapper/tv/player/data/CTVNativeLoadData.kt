/*
 * Immutable value bundling playback flags, CDN, custom data, default languages, start position,
 * type codes and DRM settings.
 */
package sky.wrapper.tv.player.data

/**
 * Only autoplay and muted have defaults, so every other field must be supplied when constructing.
 */
data class CTVNativeLoadData(
    val autoplay: Boolean = true,
    val muted: Boolean = false,
    val cdn: Cdn,
    val custom: CustomData,
    val defaultAudioLanguage: String,
    val defaultTextLanguage: String,
    val position: Float,
    val type: Int,
    val streamFormatType: Int,
    val drmConfiguration: DrmConfiguration
)
