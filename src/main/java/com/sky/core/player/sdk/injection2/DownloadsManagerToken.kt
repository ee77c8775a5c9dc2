/*
 * Kodein type token for DownloadModule, delegating every TypeToken member to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.downloads.DownloadModule
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DownloadsManagerToken : TypeToken<DownloadModule> by generic<DownloadModule>()
