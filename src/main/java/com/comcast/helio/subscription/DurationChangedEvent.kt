package com.comcast.helio.subscription

/**
 * An [Event] that is fired when the duration of the content changes.
 *
 * @property durationMs The new duration, in ms.
 */
data class DurationChangedEvent(val durationMs: Long) : Event()
