/*
 * Builds audio and subtitle track descriptions for the player from a HelioVideoEngine's track
 * provider. Every function forwards to one dispatcher, passing an integer key and untyped
 * arguments, and the dispatcher picks a branch from the key and casts the arguments back to their
 * types by position. The audio-list branch calls back into the dispatcher for channel type,
 * selection and label, and the channel-type branch in turn calls the Atmos check, so these
 * branches depend on each other's keys. Callers cast the returned value, so a key and its argument
 * order must match the branch that reads them.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.api.HelioVideoEngine
import com.comcast.helio.track.AudioTrack
import com.comcast.helio.track.TextTrack
import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackFormat
import com.sky.core.player.sdk.common.TextTrackFormatType
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.toMediaCharacteristics
import com.sky.core.player.sdk.util.Capabilities

import ij.ConstantSourceZeta

object PlayerEngineTrackUtils {
    // Routes a key to its handler by the remainder of the key.
    private fun dispatchTrack(i: Int, vararg os: Any?): Any? {
        // The divisor is computed at run time from ConstantSourceZeta.key(), so which branch a key
        // reaches depends on that value; any remainder without a branch falls through to return
        // null.
        when (i % (0xde86398d.toInt() xor ConstantSourceZeta.key())) {
            1 -> {
                // Audio list: the arguments are the engine, which may be null, and Capabilities; a
                // null engine, provider or track list leaves the returned list empty.
                val engine = os[0] as HelioVideoEngine?
                val capabilities = os[1] as Capabilities
                return ArrayList<AudioTrackMetaData>().also { availableTracks ->
                    engine?.trackProvider
                        ?.availableAudioTracks
                        ?.forEachIndexed { index, track ->
                            val channelType = dispatchTrack(
                                343579,
                                track.channelCount,
                                track,
                                capabilities
                            ) as AudioChannelType
                            // Selection and label are looked up per track, and the label lookup
                            // receives the channel type just computed so it can append its
                            // caption.
                            val selected = dispatchTrack(104573, engine, track) as Boolean
                            val caption = dispatchTrack(201674, track, channelType) as String

                            // index is the track's position in the provider's audio list, so it
                            // follows that list's order.
                            availableTracks.add(
                                AudioTrackMetaData(
                                    index = index,
                                    label = caption,
                                    language = track.language,
                                    selected = selected,
                                    audioChannelType = channelType,
                                    mediaCharacteristics = track.roleFlags.toMediaCharacteristics()
                                )
                            )
                        }
                }
            }
            2 -> {
                // Text list: the arguments are the engine and an optional format filter, where a
                // null filter keeps every format.
                val engine = os[0] as HelioVideoEngine?
                val formatType = os[1] as TextTrackFormatType?
                return ArrayList<TextTrackMetaData>().also { availableTracks ->
                    engine?.trackProvider
                        ?.availableTextTracks
                        ?.forEachIndexed { index, tt ->
                            val textType =
                                dispatchTrack(37355, tt.mimeType) as TextTrackFormat

                            // Tracks whose language starts with "qpc" are dropped, and when a
                            // filter is given the mapped format must also match it through isType.
                            val isApplicable = !tt.language.startsWith("qpc") &&
                                (formatType == null || textType.isType(formatType))

                            if (isApplicable) {
                                val caption = dispatchTrack(440683, tt.id) as String
                                val selected = dispatchTrack(403335, engine, tt) as Boolean
                                // index comes from forEachIndexed over the full list before
                                // filtering, so skipped tracks leave gaps: if the second of three
                                // tracks is skipped, the kept tracks carry indices 0 and 2.
                                availableTracks.add(
                                    TextTrackMetaData(
                                        index = index,
                                        label = caption,
                                        language = tt.language,
                                        selected = selected,
                                        format = textType,
                                        forced = tt.forced
                                    )
                                )
                            }
                        }
                }
            }
            5 -> {
                val channelCount = os[0] as Int
                val track = os[1] as AudioTrack
                val capabilities = os[2] as Capabilities
                // Example: six channels on an "audio/ac4" track with Atmos allowed gives
                // ATMOS_5_1, otherwise SURROUND_5_1; zero, negative or more than eight channels
                // give UNKNOWN.
                return when (channelCount) {
                    1 -> AudioChannelType.MONO
                    2 -> AudioChannelType.STEREO
                    // Three to five channels share one Atmos-or-surround pair; within this branch
                    // the Atmos check runs only for counts from three to eight.
                    3,
                    4,
                    5 -> if (dispatchTrack(
                            201671,
                            track,
                            capabilities
                        ) as Boolean
                    ) AudioChannelType.ATMOS else AudioChannelType.SURROUND
                    6,
                    7 -> if (dispatchTrack(
                            201671,
                            track,
                            capabilities
                        ) as Boolean
                    ) AudioChannelType.ATMOS_5_1 else AudioChannelType.SURROUND_5_1
                    8 -> if (dispatchTrack(
                            201671,
                            track,
                            capabilities
                        ) as Boolean
                    ) AudioChannelType.ATMOS_7_1 else AudioChannelType.SURROUND_7_1
                    else -> AudioChannelType.UNKNOWN
                }
            }
            7 -> {
                val wrapper = (os[0] as HelioVideoEngine?)
                val id = (os[1] as AudioTrack).id
                val id1 = wrapper?.trackProvider?.currentAudioTrack?.id
                // A null engine or no current audio track puts null on the right, so the result is
                // false unless the track's own id is also null.
                return id == id1
            }
            8 -> {
                val track = os[0] as AudioTrack
                val capabilities = os[1] as Capabilities
                // Only these two MIME types count as Atmos, and both the MIME match and the
                // capability check must hold.
                return (track.mimeType == "audio/eac3-joc" ||
                        track.mimeType == "audio/ac4") &&
                        capabilities.isDolbyAtmosCapableAndAllowed()
            }
            9 -> {
                val wrapper = (os[0] as HelioVideoEngine?)
                val id = (os[1] as TextTrack).id
                val id1 = wrapper?.trackProvider?.currentTextTrack?.id
                // Same id comparison as for audio, made against the engine's current text track.
                return id == id1
            }
            10 -> {
                val mimeType =  os[0] as String
                // Matching is exact and case-sensitive; any MIME type not listed maps to UNKNOWN.
                return when (mimeType) {
                    "application/cea-608" -> TextTrackFormat.CEA_608
                    "application/cea-708" -> TextTrackFormat.CEA_708
                    "text/vtt" -> TextTrackFormat.WebVTT
                    else -> TextTrackFormat.UNKNOWN
                }
            }
            11 -> {
                val track = os[0] as AudioTrack
                val type = os[1] as AudioChannelType?
                return sanitizeTrackLabel(track.id) + (
                        type?.takeIf { it != AudioChannelType.UNKNOWN }
                            ?.let { " ${it.caption}" } ?: ""
                    )
            }
            12 -> {
                // Keeps only the part after the ':' separator, if any.
                val id = os[0] as String
                return if (id.contains(":")) {
                    // With more than one separator only the second segment is kept, so "a:b:c"
                    // gives "b".
                    id.split(":")[1]
                } else id
            }
        }
        return null
    }

    /**
     * Public entry to the dispatcher; callers must pass arguments in the order and types that the
     * target branch casts them to.
     */
    fun dispatch(i: Int, vararg os: Any?): Any? {
        return dispatchTrack(i, *os)
    }

    /**
     * Like the other wrappers below, this forwards its arguments to the dispatcher and casts the
     * result, which holds only if the key selects the branch returning that type.
     */
    private fun sanitiseExoAudioTrackLabel(
        audioTrack: AudioTrack,
        audioChannelType: AudioChannelType
    ): String = dispatchTrack(201674, audioTrack, audioChannelType) as String

    private fun sanitizeTrackLabel(id: String): String = dispatchTrack(440683, id) as String

    private fun mapTrackMimetype(mimeType: String): TextTrackFormat =
        dispatchTrack(37355, mimeType) as TextTrackFormat

    /**
     * Finds and returns the current selected status for the specified subtitle track. defaults to false, if no
     * subtitles are selected.
     */
    private fun isSubtitleSelected(player: HelioVideoEngine?, textTrack: TextTrack): Boolean =
        dispatchTrack(403335, player, textTrack) as Boolean

    private fun isAudioSelected(player: HelioVideoEngine?, track: AudioTrack): Boolean =
        dispatchTrack(104573, player, track) as Boolean

    /**
     * Returns a new list on every call, and a null engine yields an empty list.
     */
    fun getExoAudioTrackMetaData(
        engine: HelioVideoEngine?,
        capabilities: Capabilities
    ): List<AudioTrackMetaData> =
        dispatchTrack(515362, engine, capabilities) as List<AudioTrackMetaData>

    /**
     * subtitleFormat defaults to null, which keeps every text track apart from those removed by
     * the language-prefix check.
     */
    fun getExoTextTrackMetaData(
        engine: HelioVideoEngine?,
        subtitleFormat: TextTrackFormatType? = null
    ): List<TextTrackMetaData> =
        dispatchTrack(560177, engine, subtitleFormat) as List<TextTrackMetaData>

    /**
     * The audio-list branch reaches this logic through its own nested dispatcher call with the
     * same key and argument order, not through this wrapper.
     */
    private fun getAudioChannelType(
        channelCount: Int,
        track: AudioTrack,
        capabilities: Capabilities
    ): AudioChannelType = dispatchTrack(343579, channelCount, track, capabilities) as AudioChannelType


    /**
     * Returns true if the provided audio track is dolby atmos capable AND
     * the product configuration allows it.
     */
    private fun isDolbyAtmosTrackSupported(track: AudioTrack, capabilities: Capabilities) =
        dispatchTrack(201671, track, capabilities) as Boolean
}
