/*
 * Declares building PlayerParams from video metadata, a playback preparation model, an optional ad
 * configuration and an SpsApi instance.
 */
package com.selnelix.player.sps.mapping

import com.selnelix.player.config.ads.AdSmartConfig
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.sps.SpsApi
import com.selnelix.playout.PlaybackPrepModel

interface PlayerParamsFactory {
    fun create(videoMetaData: VideoMetaData,
               playbackPrepModel: PlaybackPrepModel,
               adSmartConfig: AdSmartConfig?,
               spsApi: SpsApi): PlayerParams
}
