package com.sky.core.player.sdk.playerEngine.drm

import ij.BitMaskSourceD

/**
 * DRM configuration
 */
data class DrmConfiguration(
    val downloadFolderName: String?,
    val downloadStoragePath: String?,
    // Default delay is decoded at runtime
    val shutdownDelaySeconds: Int = BitMaskSourceD.seed() xor 0x32b158a6
)
