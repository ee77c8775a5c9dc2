/*
 * Groups the download store, DRM event source and download manager behind one interface.
 */
package com.selnelix.downloads

import com.selnelix.downloads.drm.DrmEventSource

interface Downloads {
    val downloadStore: DownloadRepository
    val drmManager: DrmEventSource
    val downloadManager: DownloadFacade
}
