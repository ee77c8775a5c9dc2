package com.sky.core.player.sdk.common

/**
 * Enum names mix cases, so valueOf needs exact spellings like "VelnoDex".
 */
enum class AdProvider {
    OVP,
    VAM,
    VelnoDex,
    FW,
    PlayerEngineItem,
    MediaTailor
}
