/*
 * Pairs an unparsed bridge result map with the current video metadata and the subtitle setting.
 */
package com.selnelix.data.model.binge

import com.facebook.react.bridge.ReadableMap
import com.selnelix.player.model.VideoMetaData

data class NextEpisodeRawData(val result: ReadableMap, val currentVideoMetaData: VideoMetaData, val subtitlesEnabled: Boolean)
