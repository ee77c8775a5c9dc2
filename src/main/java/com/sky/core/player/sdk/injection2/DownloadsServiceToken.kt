/*
 * Kodein type token for the concrete DefaultDownloadModule class, delegating to
 * generic<DefaultDownloadModule>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.downloads.DefaultDownloadModule
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DownloadsServiceToken : TypeToken<DefaultDownloadModule> by generic<DefaultDownloadModule>()
