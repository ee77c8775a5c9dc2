/*
 * Maps the SDK's playback type onto the core player's item type. Linear and single live events
 * become LINEAR_OTT, downloads become LOCAL_OTT_DOWNLOAD_FILE, and every other type becomes
 * VOD_OTT.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.playerframework.player.coreplayer.api.player.PlaybackType as ItemType

internal fun PlaybackType.toItemType() = when (this) {
    PlaybackType.Linear -> ItemType.LINEAR_OTT
    PlaybackType.VOD -> ItemType.VOD_OTT
    PlaybackType.FullEventReplay -> ItemType.VOD_OTT
    PlaybackType.Download -> ItemType.LOCAL_OTT_DOWNLOAD_FILE
    PlaybackType.SingleLiveEvent -> ItemType.LINEAR_OTT
    PlaybackType.Clip -> ItemType.VOD_OTT
    PlaybackType.Preview -> ItemType.VOD_OTT
}
