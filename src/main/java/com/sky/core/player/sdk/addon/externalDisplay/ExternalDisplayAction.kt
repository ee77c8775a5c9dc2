/*
 * The actions that the addon manager can take on display connect and disconnect. The base class
 * returns null for both. The detected variant overrides only the enter action, which becomes a
 * Stop with reason ExternalDisplayDetected.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.sdk.addon.AddonManagerAction

sealed class ExternalDisplayAction {
    open fun getEnterAction(): AddonManagerAction? = null

    open fun getExitAction(): AddonManagerAction? = null

    class ExternalDisplayDetectedAction : ExternalDisplayAction() {
        override fun getEnterAction(): AddonManagerAction = createStopAction()

        fun createStopAction() = AddonManagerAction.Stop(PlayerExitReason.ExternalDisplayDetected)
    }
}
