package com.sky.core.player.sdk.addon.freewheel.data

import ij.AdVerificationExtension
import ij.VastElement

/**
 * Returns the first AdVerificationExtension in list order, or null when there is none.
 */
fun List<VastElement>.getAdVerificationExtension(): AdVerificationExtension? {
    return mapNotNull { it as? AdVerificationExtension }.firstOrNull()
}
