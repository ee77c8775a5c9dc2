/*
 * Second VideoPlayerView type token, delegating to generic<VideoPlayerView>() like
 * VideoPlayerViewToken.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.generic

class VideoPlayerViewToken2 : TypeToken<VideoPlayerView> by generic<VideoPlayerView>()
