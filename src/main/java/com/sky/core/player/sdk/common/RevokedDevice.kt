/*
 * Describes a revoked device entry for one DRM type, with optional identifying fields, and checks
 * whether the current device matches an entry.
 */
package com.sky.core.player.sdk.common

import android.content.Context

import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.util.BuildPropProviderImpl

/**
 * Represents a revoked device entry.
 */
data class RevokedDevice(
    val ref: String? = null,
    val description: String? = null,
    val drmType: String,
    val manufacturer: String? = null,
    val model: String? = null,
    val device: String? = null,
    val build: String? = null,
) {
    companion object {
        /**
         * True when findRevokedDevice returns an entry for the given DRM type. A new
         * BuildPropProviderImpl is passed as the property provider on every call.
         */
        internal fun isCurrentDeviceRevoked(
            context: Context,
            type: DrmType,
        ): Boolean =
            findRevokedDevice(
                context = context,
                defaultBuildPropProvider = BuildPropProviderImpl(),
                type = type,
            ) != null
    }
}
