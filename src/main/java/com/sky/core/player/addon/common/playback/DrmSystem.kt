/*
 * Enumerates the DRM schemes a playback may use, including None.
 */
package com.sky.core.player.addon.common.playback

enum class DrmSystem {
    PlayReady,
    Widevine,
    FairPlay,
    VGC,
    None
}
