/*
 * Declares the UI-thread operations a video view adds to CoreView: building a Helio video view
 * provider from layout options, exposing the player view, and setting the content frame's aspect
 * ratio.
 */
package com.sky.core.player.sdk.ui

import android.view.View
import androidx.annotation.UiThread
import com.comcast.helio.api.HelioVideoViewProvider
import com.sky.core.player.sdk.playerEngine.CoreView

internal interface VideoCoreView : CoreView {

    @UiThread
    fun createHelioVideoViewProvider(
        aspectConstraints: Boolean,
        autoSetPlayResolution: Boolean,
        alignVideoViewToBaseline: Boolean
    ): HelioVideoViewProvider

    @UiThread
    fun getPlayerView(): View?

    @UiThread
    fun setContentFrameAspectRatio(aspectRatio: Float)

}
