/*
 * Immutable value holding a DRM type, licence acquisition URL, and nullable challenge data and
 * device ID.
 */
package com.sky.core.player.sdk.data

data class DrmConfiguration(
        val type: DrmType,
        val licenceAcquisitionUrl: String,
        val customChallengeData: String?,
        val deviceId: String?
)
