package com.sky.core.player.sdk.common

/**
 * Caption is a display label; UNKNOWN is TrackMetaData's default channel type.
 */
enum class AudioChannelType(private val caption: String) {
    MONO("Mono"),
    STEREO("Stereo"),
    SURROUND("Surround"),
    SURROUND_5_1("5.1 Surround"),
    SURROUND_7_1("7.1 Surround"),
    UNKNOWN("Unknown"),
    ;

    /** The add-ons' model carries the channel type by its constant name. */
    internal fun toCommon(): String = name
}
