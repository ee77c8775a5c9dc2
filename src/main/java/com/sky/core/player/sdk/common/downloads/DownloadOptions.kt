/*
 * Bundles the settings for one download: content id, track selection, a default free-space
 * threshold of 200,000,000 bytes, DRM security mode, metadata and an OVP response hook.
 */
package com.sky.core.player.sdk.common.downloads

import com.sky.core.player.sdk.common.DrmSecurityLevelMode
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse

/**
 * Only contentId is required. The default onOvpResponse returns null.
 */
data class DownloadOptions(
    val contentId: String,
    val personaMaturityRating: Int? = null,
    val trackSelector: DownloadTrackSelector = MaxBitRateTrackSelector(),
    val minimumFreeDiskSpaceToTryDownloadInBytes: Long = 200_000_000L,
    val metaData: HashMap<String, String>? = null,

    val drmSecurityLevelMode: DrmSecurityLevelMode = DrmSecurityLevelMode.INTERNAL_ALLOWLIST,

    var usesManifestManipulator: Boolean = false,

    /**
     * An optional hook to listen to and process the OVP response for a download.
     */
    val onOvpResponse: (InitiateDownloadResponse) -> HashMap<String, String>? = { null }
)
