package com.sky.core.player.addon.common.ads

/**
 * Get a Freewheel extension from a list of Extension
 *
 * @return The FreewheelExtension if it exists
 */
fun List<Extension>.getFreewheelExtension(): Extension.FreewheelExtension? {
    // When several are present the first wins; null when there is none.
    return filterIsInstance<Extension.FreewheelExtension>().firstOrNull()
}
