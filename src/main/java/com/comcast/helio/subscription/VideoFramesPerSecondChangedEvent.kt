package com.comcast.helio.subscription

/**
 * An [Event] that is fired with the frame rate measured by the video renderer.
 *
 * @property fps The rendered frames per second.
 */
data class VideoFramesPerSecondChangedEvent(val fps: Float) : Event()
