package com.comcast.helio.subscription

import com.google.android.exoplayer2.C

/**
 * An [Event] that is fired when the media player has switched Renditions
 *
 * @property bitrate The bitrate of the selected [Format].
 * @property trackType The type of track selected. Will be one of the following:
 * [com.google.android.exoplayer2.C.TRACK_TYPE_VIDEO], [com.google.android.exoplayer2.C.TRACK_TYPE_AUDIO]
 * @property eventTime The [HelioEventTime] at which the event occurred
 */
data class BitrateChangedEvent(
    val eventTime: HelioEventTime?,
    val bitrate: Int,
    val trackType: @C.TrackType Int
) : Event()
