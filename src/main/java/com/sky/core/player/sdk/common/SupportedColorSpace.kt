package com.sky.core.player.sdk.common

/**
 * A colour space the device can show. Lists of them are sorted by [priority], the most preferred
 * first.
 */
enum class SupportedColorSpace(val priority: Int) {
    DOLBY_VISION(1),
    HDR_10(2),
    SDR(3),
}
