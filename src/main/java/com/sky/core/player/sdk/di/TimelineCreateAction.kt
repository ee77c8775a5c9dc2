/*
 * Detaches the controller as a listener from its current timeline, destroys that timeline and
 * returns the same instance.
 */
package com.sky.core.player.sdk.di

internal class TimelineCreateAction(
    private val controller: SessionController
) : () -> Timeline {
    override fun invoke(): Timeline {
        val timeline = controller.timeline.apply {
            removeListener(controller)
            destroy()
        }
        return timeline
    }
}
