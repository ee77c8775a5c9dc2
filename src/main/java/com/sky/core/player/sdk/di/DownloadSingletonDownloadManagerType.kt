/*
 * Kodein type token for DownloadManagerImpl, delegating every TypeToken member to
 * generic<DownloadManagerImpl>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.downloads.DownloadManagerImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DownloadSingletonDownloadManagerType : TypeToken<DownloadManagerImpl> by generic<DownloadManagerImpl>() {}
