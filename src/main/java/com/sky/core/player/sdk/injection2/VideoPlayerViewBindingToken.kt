/*
 * Kodein type token for VideoPlayerView, with every TypeToken member delegated to
 * generic<VideoPlayerView>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.generic

class VideoPlayerViewBindingToken : TypeToken<VideoPlayerView> by generic<VideoPlayerView>()
