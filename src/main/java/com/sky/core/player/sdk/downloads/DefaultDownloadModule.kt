package com.sky.core.player.sdk.downloads

import org.kodein.di.DI

/**
 * Default [DownloadModule] implementation.
 */
class DefaultDownloadModule(kodein: DI) : DownloadModule
