/*
 * Logs and applies an ad action's bitrate as the controller's maximum.
 */
package com.sky.core.player.sdk.sessionController

import ij.AdAction
import ij.BitrateHolder

class MaximumBitrateEnforcer(
    private val controller: SessionControllerImpl,
    private val action: AdAction
) : () -> Unit {
    override fun invoke() {
        // The action must also be a BitrateHolder, or the cast throws.
        controller.tag.d("Enforcing SetMaximumBitrate with value ${(action as BitrateHolder).bitrate}")
        controller.setMaximumBitrate((action as BitrateHolder).bitrate, true)
    }
}
