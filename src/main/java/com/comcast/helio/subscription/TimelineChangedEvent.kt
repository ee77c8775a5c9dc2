package com.comcast.helio.subscription

import com.google.android.exoplayer2.Player

/**
 * An [Event] that is fired when the timeline has changed
 *
 * @property reason The reason timeline source update occurred. One of [Player.TIMELINE_CHANGE_REASON_PREPARED],
 * [Player.TIMELINE_CHANGE_REASON_DYNAMIC] and [Player.TIMELINE_CHANGE_REASON_RESET]
 * @property eventTime The [HelioEventTime] at which the event occurred
 */
data class TimelineChangedEvent(val eventTime: HelioEventTime?, @Player.TimelineChangeReason val reason: Int) : Event()
