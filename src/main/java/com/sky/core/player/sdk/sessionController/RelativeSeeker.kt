/*
 * Seeks by an offset from the current position through the controller's seek.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData

class RelativeSeeker(
    private val controller: SessionControllerImpl,
    private val offset: Long,
    private val accurate: Boolean,
    private val callback: ((List<AdBreakData>) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        controller.apply {
            // Negative results clamp to zero: from 5000, an offset of -8000 seeks to 0.
            seek((currentPosition + offset).coerceAtLeast(0), accurate, callback)
        }
    }
}
