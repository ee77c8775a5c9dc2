package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeReference

/**
 * Subclassing keeps the VideoPlayerView type argument readable at runtime for Kodein lookups.
 */
class VideoPlayerViewToken5 : TypeReference<VideoPlayerView>()
