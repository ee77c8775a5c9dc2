/*
 * Chooses between fitting the whole video in view or filling the screen.
 */
package com.selnelix.player.model

enum class VideoFitMode {
    FIT_VIDEO,
    FILL_SCREEN
}
