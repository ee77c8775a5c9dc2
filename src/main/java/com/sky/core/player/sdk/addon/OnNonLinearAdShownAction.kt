/*
 * Reports that one non-linear ad was shown, with its data, to each addon it is applied to.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

internal class OnNonLinearAdShownAction(private val nonLinearAdData: NonLinearAdData) : (Addon) -> Unit {

    override fun invoke(addon: Addon) {
        addon.onNonLinearAdShown(nonLinearAdData)
    }
}
