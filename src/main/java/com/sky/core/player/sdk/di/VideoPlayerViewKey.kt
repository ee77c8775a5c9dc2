package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.a.i

/**
 * Type argument is VideoPlayerView; a separate class keeps this key's type distinct.
 */
class VideoPlayerViewKey : i<VideoPlayerView>()
