/*
 * Holds one timed event whose event field is the span text, unparsed.
 */
package com.sky.core.player.sdk.addon.ttml

class RawTTMLEvent(
    startTime: String?,
    endTime: String?,
    val event: String,
) : TTMLEvent(startTime, endTime)
