/*
 * Turns the tracks an ExoPlayer DownloadHelper exposes into the SDK's Track objects, and turns a
 * chosen set back into nested index maps. Each member method forwards an opcode to dispatchTrack,
 * which reduces it modulo a DispatchKeys-derived divisor and runs the matching branch.
 * tracksFromDownloadHelper walks period, renderer, group and track, classifies each Format by MIME
 * type, builds a typed track and tags it with a RendererKey in extra. generateMediaTrackMap later
 * reads that extra back, so it expects tracks produced by that walk.
 */
package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.util.MimeTypes
import com.sky.core.player.sdk.common.downloads.AudioTrack
import com.sky.core.player.sdk.common.downloads.ImageTrack
import com.sky.core.player.sdk.common.downloads.SubtitleTrack
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.downloads.TrackType
import com.sky.core.player.sdk.common.downloads.VideoTrack
import ij.BitMaskSourceC
import ij.ConfigValues
import ij.DispatchKeys

class DownloadUtil {

    companion object {
        @JvmStatic
        fun dispatchCreateTrack(opcode: Int, vararg args: Any?): Any? {
            // Receives the receiver, format, nullable period index and default mask; any unmatched
            // opcode gives null.
            return when (opcode % (0xDE86398D.toInt() xor DispatchKeys.key())) {
                6 -> {
                    val `$this$createTrack` = args[0] as DownloadUtil
                    val format = args[1] as Format
                    val periodIndex = args[2] as Int?
                    // Bit 2 of the mask marks periodIndex as defaulted.
                    val `$default` = args[3] as Int
                    `$this$createTrack`.createTrack(format, if ((`$default` and 2) != 0) null else periodIndex)
                }
                else -> null
            }
        }
    }
    val tag:String="DownloadUtil"

    /**
     * A null result means the format's type is unknown or matched no builder branch.
     */
    internal fun createTrack(format:Format, periodIndex:Int?=null):Track? = dispatchTrack(1,format,periodIndex) as Track?
    private fun maybeLogUnmappedTrackGroupWarning(periodIndex:Int,unmappedTrackGroups:TrackGroupArray) { dispatchTrack(7,periodIndex,unmappedTrackGroups) }
    internal fun generateMediaTrackMap(selectedTracks:Set<Track>):Map<Int,Map<Int,Map<Int,List<Int> >>> = dispatchTrack(3,selectedTracks) as Map<Int,Map<Int,Map<Int,List<Int> >>>
    internal fun tracksFromDownloadHelper(downloadHelper:DownloadHelper, limitBitrate:Boolean):Set<Track> = dispatchTrack(4,downloadHelper,limitBitrate) as Set<Track>

    /**
     * Returns null when the MIME type fits none of the checks.
     */
    internal fun fromExoPlayerFormatToTrackType(format:Format): TrackType? = dispatchTrack(2,format) as TrackType?

    fun dispatch(opcode: Int,vararg args:Any?): Any? {return dispatchTrack(opcode,*args)}
    /**
     * Unmatched opcodes return null, so a wrong opcode shows up as a null or as a failed cast at
     * the caller.
     */
    private fun dispatchTrack(opcode: Int, vararg args: Any?): Any? = when(opcode % (0xDE86398D.toInt() xor DispatchKeys.key())){ 1 -> {
        val format = args[0] as Format
        val periodIndex = args[1] as Int?
        val trackType = when(fromExoPlayerFormatToTrackType(format)){
            // A video format yields 1; the other types and the fallback map to values computed at
            // runtime.
            TrackType.VIDEO -> 1
            TrackType.AUDIO -> 2
            TrackType.SUBTITLE -> 3
            TrackType.IMAGE -> 4
            else -> 0x5CF35C71 xor 0x64935BE5 xor 0xC79FF86B.toInt()
        }

        // Only VIDEO is matched against a literal; the other branches compare against values
        // computed from key functions, and a type matching none returns null. Format.id must be
        // non-null in every branch or the !! throws; a missing label falls back to the id.
        when (trackType) {
            1 -> {
                VideoTrack(
                        id = format.id!!,
                        name = format.label ?: format.id!!,
                        periodIndex = periodIndex,
                        bitrate = format.bitrate,
                        frameRate = format.frameRate,
                        width = format.width,
                        height = format.height
                )
            }
            BitMaskSourceC.key() xor 0xCD4EA75B.toInt() -> {
                // spatialAudio is set whenever stereoMode is non-zero.
                AudioTrack(
                        id = format.id!!,
                        name = format.label ?: format.id!!,
                        periodIndex = periodIndex,
                        bitrate = format.bitrate,
                        spatialAudio = (format.stereoMode != 0),
                        language = format.language,
                        mimeType = format.sampleMimeType
                )
            }
            ConfigValues.key() xor 0x1B75596C -> {
                SubtitleTrack(
                        id = format.id!!,
                        name = format.label ?: format.id!!,
                        periodIndex = periodIndex,
                        language = (format.language)
                )
            }
            DispatchKeys.key() xor 0xDE8624A4.toInt() -> {
                ImageTrack(
                        id = format.id!!,
                        name = format.label ?: format.id!!,
                        periodIndex = periodIndex,
                        bitrate = format.bitrate,
                        width = format.width,
                        height = format.height
                )
            }
            else -> {
                null
            }
        }
    } 2 -> {val format = args[0] as Format
        // A null MIME type becomes an empty string, so the checks below need no null test.
        val sampleMimeType = format.sampleMimeType ?: ""
        when {
            sampleMimeType.startsWith("video/") -> TrackType.VIDEO
            sampleMimeType.startsWith("audio/") -> TrackType.AUDIO
            sampleMimeType.startsWith("text/") -> TrackType.SUBTITLE
            sampleMimeType.startsWith("image/") -> TrackType.IMAGE
            // Prefix checks run first; MIME types outside the four prefixes fall through to
            // ExoPlayer's own classification, which may still mark them as text.
            MimeTypes.getTrackType(sampleMimeType) == C.TRACK_TYPE_TEXT -> {
                TrackType.SUBTITLE
            }
            else -> null
        }} 3 -> {val selectedTracks= args[0] as  Set<Track>
        // Every track's extra must be a RendererKey or the cast throws. Builds period → renderer →
        // group → track indices; for example, keys (0,1,2,3) and (0,1,2,5) give {0:{1:{2:[3,5]}}}.
        // Duplicate indices are kept in the list.
        selectedTracks
                .map { it.extra as RendererKey }
                .fold(mutableMapOf<Int, MutableMap<Int, MutableMap<Int, MutableList<Int>>>>()){acc, it ->
                    val prev = acc[it.periodIndex] ?: mutableMapOf()
                    val prevRenderer = prev[it.rendererIndex] ?: mutableMapOf()
                    val prevTrackGroup = prevRenderer[it.groupIndex] ?: mutableListOf()
                    // Each level is fetched or created, then written back, so the first key seen
                    // for a period creates all three levels at once.
                    prevTrackGroup.add(it.trackIndex)
                    prevRenderer[it.groupIndex] = prevTrackGroup
                    prev[it.rendererIndex] = prevRenderer
                    acc[it.periodIndex] = prev
                    acc
                }} 4 -> {val downloadHelper = args[0] as DownloadHelper
        val limitBitrate = args[1] as Boolean
        // The result is a set, so tracks that compare equal collapse into one entry.
        mutableSetOf<Track>().apply {
            val periods = downloadHelper.periodCount

            // Period indices run from 0 up to periodCount; a helper with no periods yields an
            // empty set.
            repeat(periods) {periodIndex ->
                val mappedTrackInfo = downloadHelper.getMappedTrackInfo(periodIndex)

                repeat(mappedTrackInfo.rendererCount){ rendererIndex ->
                    val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                    repeat(trackGroups.length){ trackGroupIndex ->
                        val trackGroup = trackGroups.get(trackGroupIndex)
                        repeat(trackGroup.length){ trackIndex ->
                            val rendererKey = RendererKey(periodIndex, rendererIndex, trackGroupIndex, trackIndex)
                            // extra gets the RendererKey before the bitrate check, which is what
                            // later lets generateMediaTrackMap place the track in the helper's
                            // mapping.
                            createTrack(trackGroup.getFormat(trackIndex),
                                        periodIndex)?.also {
                                it.extra = rendererKey
                                // With limitBitrate, a video track whose bitrate exceeds the
                                // computed threshold is skipped; return@repeat leaves only the
                                // current track's lambda, so the walk moves on to the next track
                                // index.
                                if (it is VideoTrack && limitBitrate && it.bitrate > (BitMaskSourceC.key() xor 0xCD61EA39.toInt())) {
                                    return@repeat
                                }
                                add(it)
                            }
                        }
                    }
                    // Runs once per renderer and fetches the period's mapped info again, so the
                    // same period's unmapped groups are checked once for each renderer.
                    maybeLogUnmappedTrackGroupWarning(
                            periodIndex,
                            downloadHelper.getMappedTrackInfo(periodIndex).unmappedTrackGroups
                    )
                }
            }
        }} 7 -> {val periodIndex= args[0] as  Int
        val unmappedTrackGroups= args[1] as  TrackGroupArray
        // Only the first unmapped group is sampled; if that group is empty, the example format
        // stays null.
        if (!unmappedTrackGroups.isEmpty) {
            val trackGroup = unmappedTrackGroups.get(0)

            val exampleFormat =
                if (trackGroup.length > 0) {
                    trackGroup.getFormat(0)
                } else {
                    null
                }
            val logMessage =
                    "Track groups (" +
                            unmappedTrackGroups.length +
                            ") found not mapped to a renderer for period " +
                        periodIndex +
                            ". " +
                            "These will not be able to be downloaded!\nFormat from" +
                            " unmappedTrackGroups[0].trackGroup[0]: $exampleFormat"
        }
        // Returns null whether or not unmapped groups exist.
        null}
 else -> null }
}
