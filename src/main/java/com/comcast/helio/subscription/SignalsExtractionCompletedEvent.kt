package com.comcast.helio.subscription

/**
 * An [Event] that is fired once the signals of a playlist have been read.
 */
object SignalsExtractionCompletedEvent : Event()
