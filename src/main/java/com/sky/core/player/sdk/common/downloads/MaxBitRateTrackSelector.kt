/*
 * Chooses the tracks to download and passes them to the callback in one pass. It keeps every audio
 * and subtitle track, the highest-bitrate video track at or below maxVideoBitrate, and the widest
 * image track. Each best pick starts as a placeholder whose Int.MIN_VALUE field means nothing has
 * been chosen yet.
 */
package com.sky.core.player.sdk.common.downloads

import com.sky.core.player.sdk.common.Completable

class MaxBitRateTrackSelector(
    val maxVideoBitrate: Int = Integer.MAX_VALUE
) : DownloadTrackSelector {
    override fun onTrackSelectionRequested(tracks: Set<Track>, selection: Completable<in Set<Track>, in Exception>) {
        // Placeholder tracks; Int.MIN_VALUE marks that no real track was chosen
        var bestVideo: Track = VideoTrack("", "", 0, Int.MIN_VALUE, 0f, 0, 0)
        var bestImage: Track = ImageTrack("", "", 0, 0, Int.MIN_VALUE, 0)
        val allDesiredTracks: MutableSet<Track> = mutableSetOf()
        tracks.forEach { track ->
            when (track) {
                is AudioTrack, is SubtitleTrack -> {
                    allDesiredTracks.add(track)
                }
                is VideoTrack -> {
                    val bestVideoTrack = bestVideo as VideoTrack
                    // Both bitrates must be under the cap. With a cap of 5000, tracks at 3000 and
                    // then 8000 keep 3000.
                    val bitrateWithinBounds = bestVideoTrack.bitrate <= maxVideoBitrate && track.bitrate <= maxVideoBitrate
                    // Because the check is <=, a later track with the same bitrate replaces the
                    // earlier one.
                    val newBestTrack = bestVideoTrack.bitrate <= track.bitrate

                    if (newBestTrack && bitrateWithinBounds) {
                        bestVideo = track
                    }
                }
                is ImageTrack -> {
                    if ((bestImage as ImageTrack).width < track.width) {
                        bestImage = track
                    }
                }
            }
        }
        // A width still at Int.MIN_VALUE means no image track was seen.
        if ((bestImage as ImageTrack).width != Int.MIN_VALUE) {
            allDesiredTracks.add(bestImage)
        }
        if ((bestVideo as VideoTrack).bitrate != Int.MIN_VALUE) {
            allDesiredTracks.add(bestVideo)
        }

        selection.onComplete(
            allDesiredTracks
        )
    }

    override fun dispatch(p0: Int, vararg p1: Any?): Any? = null
}
