package com.comcast.helio.subscription

/** An [Event] that is fired when the size of the Surface changes
 *
 *  @property width The surface view width.
 *  @property height The surface view height.
 */
data class SurfaceSizeChangedEvent(
    val width: Int,
    val height: Int
) : Event()
