package com.comcast.helio.track

import android.util.Log
import com.comcast.helio.player.wrappers.ExoWrapper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

/**
 * Handles the changing of the tracks on the MediaSource and keeps the available and current tracks
 * in the [TrackInfoContainer] up to date.
 * This class must be used in conjunction with a [com.comcast.helio.player.wrappers.ExoWrapper], which provides the renderer types.
 * @param trackInfoContainer The [TrackInfoContainer] held by the [Player].
 */
internal class TrackManager(trackSelector: DefaultTrackSelector, val trackInfoContainer: TrackInfoContainer, val player: ExoWrapper) : AnalyticsListener {

    private val trackSelector: MappingTrackSelector = trackSelector

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        trackInfoContainer.currentTracks.clear()
        val videoTracks = trackInfoContainer.videoTracks
        videoTracks.clear()
        val textTracks = trackInfoContainer.textTracks
        textTracks.clear()
        val audioTracks = trackInfoContainer.audioTracks
        audioTracks.clear()
        // we can grab info from the information that is holding onto the possible
        // available tracks that can be selected. We can create our own internal
        // representation from that data by parsing the data from the source
        // and the current list of selections to know what we can choose from and
        // know what tracks are actually being used
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            // loop through all the renderers which describe the video audio and text
            // sections
            for (rIndex in 0 until mappedTrackInfo.rendererCount) {
                // for this renderer get the information about what track groups
                // are available for this renderer
                val trackGroupsForRenderer = mappedTrackInfo.getTrackGroups(rIndex)
                // determine the tracks groups that are being currently used
                // by the renderer
                val currentTracks = trackSelections?.get(rIndex)
                // determine the type of renderer (audio, video, text) which helps clients
                // determine how to handle the track groups
                val rendererType = player.player.getRendererType(rIndex)
                // really these should only contain one group for our purposes
                for (groupIndex in 0 until trackGroupsForRenderer.length) {
                    val group = trackGroupsForRenderer[groupIndex]
                    for (trackIndex in 0 until group.length) {
                        val format = group.getFormat(trackIndex)
                        // check if currently being used or not
                        val isCurrentlyUsing = currentTracks != null && currentTracks.trackGroup == group && currentTracks.indexOf(trackIndex) != C.INDEX_UNSET
                        // create internal representative data to associate the track to the
                        // underlying renderer components so that selection and deselection of the
                        // track is possible
                        val trackData = ExoTrackData(rIndex, groupIndex, trackIndex)
                        // map relevent internal track (exo) information to our track info
                        // representation
                        val trackType: TrackType
                        val track = when (rendererType) {
                            0 -> {
                                trackType = TrackType.VIDEO
                                if (format != null) {
                                    ExoPlayerVideoTrack(format, trackData)
                                } else {
                                    null
                                }
                            }
                            1 -> {
                                trackType = TrackType.AUDIO
                                if (format != null) {
                                    ExoPlayerAudioTrack(format, trackData)
                                } else {
                                    null
                                }
                            }
                            2 -> {
                                trackType = TrackType.VIDEO
                                if (format != null) {
                                    ExoPlayerVideoTrack(format, trackData)
                                } else {
                                    null
                                }
                            }
                            3 -> {
                                trackType = TrackType.TEXT
                                if (format != null) {
                                    ExoPlayerTextTrack(format, trackData)
                                } else {
                                    null
                                }
                            }
                            4, 5 -> {
                                trackType = TrackType.UNKNOWN
                                null
                            }
                            else -> {
                                // should never get to this state..
                                trackType = TrackType.UNKNOWN
                                null
                            }
                        }
                        // only keep tracks whose format the renderer is able to handle
                        if ((mappedTrackInfo.getTrackSupport(rIndex, groupIndex, trackIndex) and C.FORMAT_HANDLED) == C.FORMAT_HANDLED && track != null) {
                            // add it to the matching internal list of available tracks
                            when (track) {
                                is VideoTrack -> videoTracks.put(track.id, track)
                                is TextTrack -> textTracks.put(track.id, track)
                                is AudioTrack -> audioTracks.put(track.id, track)
                                else -> Log.d(TrackInfoContainer.TAG, "Unrecognized track type $track")
                            }
                            if (isCurrentlyUsing) {
                                trackInfoContainer.currentTracks[trackType] = track
                            }
                        }
                    }
                }
            }
        }
    }
}
