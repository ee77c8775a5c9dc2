/*
 * Defines the UI-thread surface a player engine draws into: a container, an optional debug view
 * and video sizing.
 */
package com.sky.core.player.sdk.playerEngine

import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import com.sky.core.player.sdk.debug.DebugVideoView
import com.sky.core.player.sdk.ui.VideoSizeMode

interface CoreView {
    /**
     * Returns null unless an implementation overrides it.
     */
    @UiThread
    fun addPlayer(): View? = null

    @UiThread
    fun setVideoSizeMode(mode: VideoSizeMode = VideoSizeMode.FIT_WIDTH)

    @get:UiThread
    val videoContainer: ViewGroup

    @get:UiThread
    val debugViewView: DebugVideoView?
}
