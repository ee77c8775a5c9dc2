package com.dortano.player.ui.hudv2.features.seek

/**
 * The way an accumulating seek moves the playhead.
 */
internal enum class SeekDirection {
    Forward,
    Backward
}
