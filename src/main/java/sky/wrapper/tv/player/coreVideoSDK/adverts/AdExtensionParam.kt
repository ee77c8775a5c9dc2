package sky.wrapper.tv.player.coreVideoSDK.adverts

import ij.AdvertCreativeInfo

data class AdExtensionParam(
    val creativeId: String,
    val name: String,
    val type: String,
    val value: AdvertCreativeInfo?
)
