/*
 * Function object that hands each addon it is applied to the failover URL, CDN name and triggering
 * error of a CDN switch.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.error.CommonPlayerError

internal class OnCdnSwitchedAction(
    private val failoverUrl: String,
    private val failoverCdn: String,
    private val error: CommonPlayerError
) : (Addon) -> Unit {

    override fun invoke(addon: Addon) {
        addon.onCdnSwitched(failoverUrl, failoverCdn, error)
    }

}
