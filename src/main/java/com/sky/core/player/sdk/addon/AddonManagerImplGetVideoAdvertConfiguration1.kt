/*
 * Holds client data and, when invoked with an addon, calls that addon's getVideoAdsConfiguration
 * with the stored client data.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.data.ClientData

private class AddonManagerImplGetVideoAdvertConfiguration1(
    private val clientData: ClientData
) : (Addon) -> Unit {
    override fun invoke(it: Addon) = it.getVideoAdsConfiguration(clientData)
}
