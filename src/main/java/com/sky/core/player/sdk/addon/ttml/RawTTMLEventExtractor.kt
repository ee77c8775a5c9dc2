package com.sky.core.player.sdk.addon.ttml

class RawTTMLEventExtractor : TTMLEventExtractor<RawTTMLEvent> {
    /**
     * Never returns null, so each span passed in yields one raw event.
     */
    override fun toTTMLEvent(startTime: String, endTime: String, event: String): RawTTMLEvent {
        return RawTTMLEvent(startTime, endTime, event)
    }

    // The extractor holds no fields, so no key gives a value.
    override fun dispatch(key: Int, vararg args: Any?): Any? = null
}
