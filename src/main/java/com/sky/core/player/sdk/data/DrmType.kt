/*
 * Lists the DRM kinds; DownloadSessionItem stores and matches them by exact name.
 */
package com.sky.core.player.sdk.data

enum class DrmType {
    PlayReady,
    Widevine,
    VGC,
    None
}
