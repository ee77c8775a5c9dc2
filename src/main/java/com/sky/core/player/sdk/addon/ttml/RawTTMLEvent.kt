package com.sky.core.player.sdk.addon.ttml

/**
 * Carries a span's text unchanged, with its begin and end values as given.
 */
class RawTTMLEvent(
    override val startTime: String?,
    override val endTime: String?,
    val event: String,
) : TTMLEvent(startTime, endTime)
