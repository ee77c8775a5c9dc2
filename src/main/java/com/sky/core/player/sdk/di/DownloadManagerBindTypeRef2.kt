/*
 * Kodein type token for DownloadManager that delegates every member to generic<DownloadManager>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.downloads.DownloadManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DownloadManagerBindTypeRef2 : TypeToken<DownloadManager> by generic<DownloadManager>()
