package com.comcast.helio.subscription

/**
 * An [Event] that is fired when the video size has changed
 *
 * @property width The video frame width in pixels. This will be the width after applying the
 * [Format.pixelWidthHeightRatio] and [Format.rotationDegrees], if applicable.
 * @property height The video frame height in pixels. This will be the height after applying the
 * [Format.pixelWidthHeightRatio] and [Format.rotationDegrees], if applicable.
 * @property unappliedRotationDegrees The number of degrees to rotate the video clockwise until it's displayed in its
 * intended orientation. This can be 0, 90, 180 or 270
 * @property pixelWidthHeightRatio The width to height ratio of the video pixel
 * @property eventTime The [HelioEventTime] at which the event occurred
 */
data class VideoSizeChangedEvent(
    val eventTime: HelioEventTime?,
    val width: Int,
    val height: Int,
    val unappliedRotationDegrees: Int,
    val pixelWidthHeightRatio: Float) : Event()
