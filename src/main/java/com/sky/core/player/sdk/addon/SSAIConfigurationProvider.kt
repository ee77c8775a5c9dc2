/*
 * Picks the ad source for a content type; when it returns null, both advert addon creators return
 * no addons.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.playback.ContentType

interface SSAIConfigurationProvider {
    fun configurationForType(playbackType: ContentType): AdSource?
}
