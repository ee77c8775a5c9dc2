package sky.wrapper.tv.player.coreVideoSDK.adverts

import ij.AdOrigin
import ij.AdPlacement
import ij.PodPlacement
import ij.PodType

data class AdBreakDataCustom(
    val id: String,
    val ads: List<AdDataCustom>,
    val totalDuration: Long,
    val positionWithinStream: AdPlacement?,
    val playerType: PodType,
    val streamType: PodPlacement,
    val startTime: Long,
    val eventSource: AdOrigin,
    val ssaiStitcherType: String
)
