/*
 * Carries a nullable episode map with its season index, availability and subtitle flags.
 */
package com.selnelix.data.model.binge

import com.facebook.react.bridge.ReadableMap

data class EpisodeNodeRawData(val seasonIndex: Int, val episodeNode: ReadableMap?, val isNextAvailableEpisode: Boolean, val isSubtitlesEnabled: Boolean)
