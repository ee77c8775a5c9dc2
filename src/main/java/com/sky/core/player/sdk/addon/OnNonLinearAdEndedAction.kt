/*
 * Reports the end of one non-linear ad, with its data, to each addon it is applied to.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

internal class OnNonLinearAdEndedAction(private val nonLinearAdData: NonLinearAdData) : (Addon) -> Unit {

    override fun invoke(addon: Addon) {
        addon.onNonLinearAdEnded(nonLinearAdData)
    }
}
