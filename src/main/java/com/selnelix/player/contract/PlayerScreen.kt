/*
 * Declares a player screen's width and height, how video fits via VideoFitMode, and its setup
 * step.
 */
package com.selnelix.player.contract

import com.selnelix.player.model.VideoFitMode

/**
 * Screen interface
 */
interface PlayerScreen {
    val playerScreenWidth: Int
    val playerScreenHeight: Int

    fun setScreenMode(playMode: VideoFitMode)

    fun setupPlayerScreen(shouldNotSetAnimation: Boolean)

    companion object
}
