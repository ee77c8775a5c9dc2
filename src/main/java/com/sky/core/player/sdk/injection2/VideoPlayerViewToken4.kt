package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeReference

/**
 * Fourth VideoPlayerView capture; it has the same key as the other three unless tagged.
 */
class VideoPlayerViewToken4 : TypeReference<VideoPlayerView>()
