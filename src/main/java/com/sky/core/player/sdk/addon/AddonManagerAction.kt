package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.playback.PlayerExitReason

/**
 * Sealed, so a when over actions in performAction can be exhaustive without an else branch.
 */
sealed class AddonManagerAction {
    data class Stop(val reason: PlayerExitReason): AddonManagerAction()
    object Play: AddonManagerAction()
    object Pause: AddonManagerAction()
    object Seek: AddonManagerAction()

    /**
     * Sets the maximum bitrate in bps given by [maximumBitrateBps]
     */
    data class SetMaximumBitrate(val maximumBitrateBps: Long?): AddonManagerAction()
}
