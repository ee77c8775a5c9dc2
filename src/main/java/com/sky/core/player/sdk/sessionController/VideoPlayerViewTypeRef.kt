package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ui.VideoPlayerView

import org.kodein.type.TypeReference

/**
 * Captures the generic type VideoPlayerView for Kodein lookups that need full type information.
 */
private class VideoPlayerViewTypeRef : TypeReference<VideoPlayerView>()
