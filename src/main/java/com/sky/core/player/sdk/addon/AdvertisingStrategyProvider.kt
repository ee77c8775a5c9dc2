/*
 * Chooses the ad insertion mode to use for each playback content type.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdInsertionMode
import com.sky.core.player.addon.common.playback.ContentType

interface AdvertisingStrategyProvider {
    fun strategyForType(playbackType: ContentType): AdInsertionMode
}
