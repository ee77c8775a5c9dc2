package com.comcast.helio.subscription

/**
 * An [Event] that is fired when the [com.google.android.exoplayer2.upstream.Loader] is
 * actively loading and the buffered duration exceeds the maximum.
 *
 * @property bufferedDurationMs The duration, in ms, of the data currently buffered in the [com.google.android.exoplayer2.upstream.Loader]
 * @property minBufferMs The minimum amount of buffered media that the [com.google.android.exoplayer2.upstream.Loader].
 * @property maxBufferMs The maximum amount of buffered data the [com.google.android.exoplayer2.upstream.Loader] should
 * attempt to buffer.If the buffered duration exceeds this value its loading will be suspended.
 * @property isLoading Whether the [com.google.android.exoplayer2.upstream.Loader] is currently loading data
 */
data class LoadControlEvent(
    val bufferedDurationMs: Long,
    val minBufferMs: Long,
    val maxBufferMs: Long,
    val isLoading: Boolean,
) : Event()
