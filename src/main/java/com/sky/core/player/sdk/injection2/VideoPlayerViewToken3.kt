/*
 * Third VideoPlayerView type token; all of its behaviour comes from generic<VideoPlayerView>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.generic

class VideoPlayerViewToken3 : TypeToken<VideoPlayerView> by generic<VideoPlayerView>()
