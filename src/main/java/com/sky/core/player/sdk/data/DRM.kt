package com.sky.core.player.sdk.data

/**
 * The DRM system a client uses (its client information's drm), bound under the "DRM" tag.
 */
enum class DRM {
    VGDRM,
    WideVine,
    PlayReady
}
