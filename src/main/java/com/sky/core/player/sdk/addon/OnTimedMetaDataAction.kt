/*
 * Passes one timed metadata item, unchanged, to each addon it is applied to.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.playback.CommonTimedMetaData

internal class OnTimedMetaDataAction(private val timedMetaData: CommonTimedMetaData) : (Addon) -> Unit {
    override fun invoke(addon: Addon) = addon.onTimedMetaData(timedMetaData)
}
