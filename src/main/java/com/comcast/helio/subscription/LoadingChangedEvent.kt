package com.comcast.helio.subscription

/**
 * An [Event] that is fired when the [com.google.android.exoplayer2.upstream.Loader] has either started or finished loading.
 *
 * @property isLoading Whether or not the [com.google.android.exoplayer2.upstream.Loader] is loading data
 * @property helioEventTime The [HelioEventTime] at which the event occurred
 */
data class LoadingChangedEvent(
    val helioEventTime: HelioEventTime?,
    val isLoading: Boolean
) : Event()
