/*
 * Holds a video ads configuration response and, when invoked with an addon, calls that addon's
 * getCSAIAdverts with the stored response.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse

private class AddonManagerImplGetCSAIAdvertsWithVAC2(private val vac: VideoAdsConfigurationResponse) : (Addon) -> Unit {
    override fun invoke(it: Addon) = it.getCSAIAdverts(vac)
}
