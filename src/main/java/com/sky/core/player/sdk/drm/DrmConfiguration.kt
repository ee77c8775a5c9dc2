/*
 * Holds the values configure copies onto the DRM session's configuration.
 */
package com.sky.core.player.sdk.drm

data class DrmConfiguration(
    val downloadFolderName: String?,
    val downloadStoragePath: String?,
    val shutdownDelaySeconds: Int
)
