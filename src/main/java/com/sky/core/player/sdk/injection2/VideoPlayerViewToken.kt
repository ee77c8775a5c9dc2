/*
 * Kodein type token for VideoPlayerView, delegating all TypeToken members to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.generic

class VideoPlayerViewToken : TypeToken<VideoPlayerView> by generic<VideoPlayerView>()
