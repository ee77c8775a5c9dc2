package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.downloads.DownloadManager
import org.kodein.type.TypeReference

/**
 * Captures the DownloadManager interface as a Kodein type token for binding.
 */
class DownloadManagerBindTypeRef2 : TypeReference<DownloadManager>()
