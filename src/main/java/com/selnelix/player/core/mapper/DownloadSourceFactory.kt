/*
 * Wraps a download's stream URL, record ID (used as the download key), asset ID and DRM type into
 * an SDK DownloadSessionItem, typed as a SessionItemWrapper.
 */
package com.selnelix.player.core.mapper

import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.SessionItemWrapper

class DownloadSourceFactory {
    fun createDownloadStream(
        downloadStreamUrl: String,
        recordId: Long,
        assetId: String,
        drmType: DrmType,
    ): SessionItemWrapper = DownloadSessionItem(
        url = downloadStreamUrl,
        downloadKey = recordId,
        assetId = assetId,
        drmType = drmType,
    )
}
