package com.sky.core.player.sdk.addon.playout

/**
 * No raw strings here; name gives "Adobe" or "Freewheel" exactly.
 */
internal enum class AdProvider {
    Adobe,
    Freewheel
}
