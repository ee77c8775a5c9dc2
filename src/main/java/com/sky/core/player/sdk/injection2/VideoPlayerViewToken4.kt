/*
 * Fourth VideoPlayerView type token, with the same generic<VideoPlayerView>() delegation as the
 * others.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.generic

class VideoPlayerViewToken4 : TypeToken<VideoPlayerView> by generic<VideoPlayerView>()
