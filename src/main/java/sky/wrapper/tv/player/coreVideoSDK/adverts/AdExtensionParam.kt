/*
 * Holds one advert extension entry, with its creative id, name, type and optional Conviva insights
 * value.
 */
package sky.wrapper.tv.player.coreVideoSDK.adverts

import com.sky.core.player.addon.common.ads.ConvivaAdInsights

data class AdExtensionParam(
    val creativeId: String,
    val name: String,
    val type: String,
    val value: ConvivaAdInsights?
)
