/*
 * Kodein type token for VideoPlayerView, with each TypeToken member forwarded to
 * generic<VideoPlayerView>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.generic

class VideoPlayerViewToken5 : TypeToken<VideoPlayerView> by generic<VideoPlayerView>()
