package com.sky.core.player.sdk.common

/**
 * The format of a text track, from its MIME type (PlayerEngineTrackUtils).
 */
enum class TextTrackFormat {
    CEA_608,
    CEA_708,
    WebVTT,
    UNKNOWN;

    /** The add-ons' model carries the format by its constant name. */
    internal fun toCommon(): String = name
}
