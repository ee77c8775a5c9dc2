/*
 * Wraps a stored download record as a session item of playback type Download, and can also build
 * an already-downloaded item straight from a stream URL. The DRM type is kept in the item's
 * offline metadata as its enum name under the drm-type key, and is parsed back from there on each
 * read.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadLicenseInformation
import com.sky.core.player.sdk.common.downloads.DownloadState
import com.sky.core.player.sdk.common.model.PlaybackModels
import com.sky.core.player.sdk.common.model.PlaybackType

/**
 * Equality, hashCode and copy use only recordId, item and startOfCreditsInMilliseconds; drmType is
 * derived from item and is not part of them.
 */
data class DownloadSessionItem
    constructor(
        val recordId: Long,
        val item: DownloadItem,
        val startOfCreditsInMilliseconds: Long? = null,
    ) : SessionItemWrapper(PlaybackType.Download) {
        // Matches the drm-type value to an enum entry by exact, case-sensitive name. For example,
        // "Widevine" gives DrmType.Widevine, while "widevine", missing metadata or a missing key
        // all give null.
        val drmType: DrmType?
            get() = item.offlineMetaData?.get("drm-type")?.let { drmType -> DrmType.entries.firstOrNull { it.name == drmType } }

        // Builds an already-downloaded item from a stream URL. The asset id serves as both content
        // id and asset id, and startOfCreditsInMilliseconds stays null.
        constructor(url: String, downloadKey: Long, assetId: String, drmType: DrmType) :
                this(downloadKey, url.buildDownloadItem(title = assetId, drmType = drmType))

        companion object {
            private fun String.buildDownloadItem(
                title: String,
                drmType: DrmType,
            ) =
                DownloadItem(
                    id = "",
                    url = this,
                    contentId = title,
                    assetId = title,
                    state = DownloadState.Downloaded,
                    transport = PlaybackModels.StreamFormat.parse(this),
                    licenseInformation =
                        DownloadLicenseInformation(
                            validFrom = null,
                            expiresOn = null,
                            offlineMetaData = hashMapOf(),
                        ),
                ).apply {
                    // Both puts are skipped when offlineMetaData is null. The drm-type value is
                    // written with drmType.name, which is the form the drmType getter matches.
                    offlineMetaData?.put("stream-keys", "")
                    offlineMetaData?.put("drm-type", drmType.name)
                }
        }
    }
