/*
 * Supplies a Kodein TypeToken for VideoPlayerView by delegating to generic(), for injector lookups
 * keyed by type.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ui.VideoPlayerView

import org.kodein.type.TypeToken
import org.kodein.type.generic

private class VideoPlayerViewTypeRef : TypeToken<VideoPlayerView> by generic<VideoPlayerView>()
