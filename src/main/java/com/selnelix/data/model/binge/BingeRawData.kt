/*
 * Bundles an unparsed bridge map with the current video's metadata and subtitle state.
 */
package com.selnelix.data.model.binge

import com.facebook.react.bridge.ReadableMap
import com.selnelix.player.model.VideoMetaData

data class BingeRawData(val data: ReadableMap, val currentVideoMetaData: VideoMetaData, val isSubtitlesEnabled: Boolean)
