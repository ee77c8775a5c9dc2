package com.sky.core.player.sdk.downloads

/**
 * Marker interface for the container of Downloads dependencies.
 */
interface DownloadModule
