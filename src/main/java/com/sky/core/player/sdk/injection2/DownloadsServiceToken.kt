package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.downloads.DefaultDownloadModule
import org.kodein.type.TypeReference

/**
 * Concrete DefaultDownloadModule, keyed apart from the DownloadModule type.
 */
class DownloadsServiceToken : TypeReference<DefaultDownloadModule>()
