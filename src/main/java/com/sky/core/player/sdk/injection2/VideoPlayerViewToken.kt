package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeReference

/**
 * Captures VideoPlayerView, the same type as VideoPlayerViewToken2, 3 and 4.
 */
class VideoPlayerViewToken : TypeReference<VideoPlayerView>()
