/*
 * Closed set of six playback states. Each state is an object with no fields, so it is a singleton
 * and a when over them can be exhaustive.
 */
package com.selnelix.domain.cast.playback.state

sealed class ChromeCastPlaybackState {
    object PlayingPlaybackState : ChromeCastPlaybackState()
    object BufferingPlaybackState : ChromeCastPlaybackState()
    object PausedPlaybackState : ChromeCastPlaybackState()
    object ErrorPlaybackState : ChromeCastPlaybackState()
    object FinishedPlaybackState : ChromeCastPlaybackState()
    object IdlePlaybackState : ChromeCastPlaybackState()
}
