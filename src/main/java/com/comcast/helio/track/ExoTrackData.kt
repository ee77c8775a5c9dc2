package com.comcast.helio.track

/**
 * Internal representation of the track data.
 * Used to communicate with the [MappingTrackSelector] and [MappedTrackInfo]
 * @param rendererIndex The index of the renderer for this track
 * @param groupIndex The index of the group this track belongs to
 * @param trackIndex The index of the track
 */
data class ExoTrackData(val rendererIndex: Int, val groupIndex: Int, val trackIndex: Int)
