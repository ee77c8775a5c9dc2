package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.downloads.DownloadModule
import org.kodein.type.TypeReference

/**
 * Captures DownloadModule, distinct from DefaultDownloadModule in DownloadsServiceToken.
 */
class DownloadsManagerToken : TypeReference<DownloadModule>()
