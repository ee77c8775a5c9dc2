/*
 * Kodein type token for VideoPlayerView, built by delegating to generic<VideoPlayerView>() in
 * full.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeToken
import org.kodein.type.generic

class VideoPlayerViewKey : TypeToken<VideoPlayerView> by generic<VideoPlayerView>()
