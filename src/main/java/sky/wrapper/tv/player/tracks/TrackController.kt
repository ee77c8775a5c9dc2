/*
 * Turns player audio and text track metadata into Track objects, serializes them to JSON with
 * Gson, and reports them through the injected EventEmitter. Every public entry and both private
 * emit helpers funnel into one integer-selected dispatcher, processTrackTask. An emit operation
 * therefore re-enters the dispatcher through convertAudioTracks or convertTextTracks before it
 * emits. Each emit path sends the full track list first, then, when a track is flagged selected,
 * sends that one track as a second event and writes it to the log under TAG. Event names, log
 * prefixes and TAG are produced at run time by decoder calls fed with short keys built from bit
 * arithmetic.
 */
package sky.wrapper.tv.player.tracks

import android.util.Log
import androidx.annotation.VisibleForTesting

import com.google.gson.Gson
import com.sky.clientlib.event.EventEmitter
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData

import decoding.KeyedDecoder
import decoding.ShortKeyDecoder
import ij.CodePointReader
import ij.BitMaskSourceC
import decoding.SingleKeyDecoder
import decoding.DeviceHealthEvent
import ij.CharCodec
import decoding.DualKeyDecoder
import ij.ConfigValues
import ij.BitMaskSourceA
import ij.DispatchKeys
import decoding.PairKeyDecoder
import decoding.BufferLimitHolder
import ij.ConstantSourceZeta
import ij.BitMaskSourceD
import ij.BitMaskSourceE

import sky.wrapper.tv.player.data.Track

/**
 * Holds no state besides the emitter, the Gson instance and TAG, so one call does not depend on
 * earlier calls.
 */
class TrackController(@JvmField val eventEmitter: EventEmitter) {
    @JvmField
    val TAG: String

    /**
     * TAG is assigned here, before gson, because Kotlin runs initializers in declaration order.
     * The bit forms (x or y) and (x.inv() or y.inv()) and (x.inv() and y) or (y.inv() and x) each
     * equal x xor y, so both keys are seed-xor-mask values cut to 16 bits by toShort.
     */
    init {
        val tagSeed = BitMaskSourceA.value()
        val tagMaskLow = ((-694954800).inv() and 0x78d38aed) or (2027129581.inv() and 0xd693d4d0.toInt())
        val tagSeedHigh = BitMaskSourceA.value()
        val tagConstant = (0x3356f0e8 or 0x9d169122.toInt()) and (861335784.inv() or (-1659465438).inv())
        val tagMaskHigh = (tagConstant.inv() and tagSeedHigh) or (tagSeedHigh.inv() and tagConstant)
        val firstKey = (BitMaskSourceA.value() xor ((tagSeed or tagMaskLow) and (tagSeed.inv() or tagMaskLow.inv()))).toShort()
        val secondSeed = BitMaskSourceA.value()
        TAG = PairKeyDecoder.decode("", firstKey, ((tagMaskHigh.inv() and secondSeed) or (secondSeed.inv() and tagMaskHigh)).toShort())
    }

    @JvmField
    val gson = Gson()

    /**
     * Private wrapper called only from the combined emit case; it routes back into the dispatcher
     * with the audio emit operation.
     */
    private fun emitAudioTracks(audio: List<AudioTrackMetaData>) {
        processTrackTask(5, audio)
    }

    /**
     * Same pattern as the audio helper, using the subtitle emit operation.
     */
    private fun emitSubtitleTracks(subtitles: List<TextTrackMetaData>) {
        processTrackTask(6, subtitles)
    }

    /**
     * Emits both audio and subtitle metadata tracks.
     *
     * @param audio List of audio track metadata objects.
     * @param subtitles List of subtitle (text) track metadata objects.
     *
     * This function first emits the audio tracks using [emitAudioTracks],
     * then emits the subtitle tracks using [emitSubtitleTracks].
     */
    fun emitTracks(audio: List<AudioTrackMetaData>, subtitles: List<TextTrackMetaData>) {
        // Audio is always emitted before subtitles because case 3 calls the two helpers in that
        // order.
        processTrackTask(3, audio, subtitles)
    }

    /**
     * Goes through the dispatcher's audio conversion case; the cast to List<Track> is unchecked,
     * but that case always returns a list of Track.
     */
    @VisibleForTesting
    fun convertAudioTracks(audio: List<AudioTrackMetaData>): List<Track> =
        processTrackTask(1, audio) as List<Track>

    @VisibleForTesting
    fun convertTextTracks(textProfiles: List<TextTrackMetaData>): List<Track> =
        processTrackTask(2, textProfiles) as List<Track>


    /**
     * Public pass-through to the dispatcher for callers that hold an operation number. Remainders
     * that match no case return null, including negative ones, since Kotlin's % keeps the
     * dividend's sign (op -3 gives -3).
     */
    fun runTrackTask(op: Int, vararg args: Any?): Any? = processTrackTask(op, *args)

    // The remainder of op selects the task: 1 converts audio, 2 converts text,
    // 3 emits both, 5 emits audio and 6 emits subtitle tracks.
    private fun processTrackTask(op: Int, vararg args: Any?): Any? {
        // The casts on args check only that the value is a List; an element of the wrong type
        // fails later, when map or find touches it.
        return when (op % (DispatchKeys.value() xor 0xde86398d.toInt() )) {
            3 -> {
                // args[1] must be present for this case, otherwise indexing throws.
                emitAudioTracks(args[0] as List<AudioTrackMetaData>)
                emitSubtitleTracks(args[1] as List<TextTrackMetaData>)
                null
            }
            2 -> {
                val textProfiles = args[0] as List<TextTrackMetaData>
                // map keeps input order and size, so an empty input yields an empty list; the id
                // is turned into a string and the name passed through.
                return textProfiles.map { trackMetadata ->
                    Track(
                        trackMetadata.id.toString(),

                        trackMetadata.language,

                        trackMetadata.name
                    )
                }

            }
            1 -> {
                val audioProfiles = args[0] as List<AudioTrackMetaData>
                // Unlike text tracks, audio tracks also carry audioChannelType into the Track.
                return audioProfiles.map { audioMetadata ->
                    Track(
                        audioMetadata.id.toString(),
                        audioMetadata.language,
                        audioMetadata.name,
                        audioMetadata.audioChannelType
                    )
                }
            }
            5 -> {
                val audio = args[0] as List<AudioTrackMetaData>
                val audioList = convertAudioTracks(audio)
                // The list is converted to an array before serialization so Gson writes a JSON
                // array of Track objects; an empty list still produces and emits an array.
                val audiosJson = gson.toJson(audioList.toTypedArray())
                val eventMaskBase = (2058268234.inv() and 0x3c737b2d) or (1014201133.inv() and 0x7aaeae4a)
                val eventMask = (eventMaskBase or 0xb9220752.toInt()) and (eventMaskBase.inv() or (-1188952238).inv())
                val eventSeed = BitMaskSourceE.value()
                // The event name is decoded from a single key equal to eventSeed xor eventMask,
                // written in its expanded bit form.
                eventEmitter.emitEvent(
                    SingleKeyDecoder.decode("", ((eventSeed or eventMask) and (eventSeed.inv() or eventMask.inv())).toShort()),
                    audiosJson
                )
                val prefixSeed = BitMaskSourceC.value() xor 0x858f578
                val prefixConstant = 0x5f22194 xor 0x2273b77f
                val prefixMask = (662815393.inv() and prefixConstant) or (prefixConstant.inv() and 0x2781c2a1)
                val firstKeySeed = DispatchKeys.value()
                val firstKey = ((firstKeySeed or prefixSeed) and (firstKeySeed.inv() or prefixSeed.inv())).toShort()
                val secondKeySeed = DispatchKeys.value()
                val secondKey = ((prefixMask.inv() and secondKeySeed) or (secondKeySeed.inv() and prefixMask)).toShort()
                // Decodes the message prefix one code point at a time
                val prefixCodePoints = IntArray("".length)
                val prefixReader = CodePointReader("")
                var prefixLength = 0
                while (prefixReader.hasNext()) {
                    val codePoint = prefixReader.next()
                    val codec = CharCodec.forCodePoint(codePoint)
                    // Each code point is shifted down in its codec's index space by firstKey plus
                    // its position plus secondKey, so the same character maps differently at
                    // different positions.
                    prefixCodePoints[prefixLength] = codec.fromIndex(codec.toIndex(codePoint) - (firstKey + prefixLength) - secondKey)
                    prefixLength++
                }
                StringBuilder(String(prefixCodePoints, 0, prefixLength)).append(audiosJson).toString()
                // find returns the first selected track only; if none is flagged, no selection
                // event or log line is produced.
                val audiosSelected = audio.find { it.isSelected }
                if (audiosSelected != null) {
                    // The selected Track is built from id and language only, without name or
                    // channel type.
                    val selectedAudioTrack = Track(
                        audiosSelected.id.toString(),
                        audiosSelected.language
                    )
                    val selectedMask = (606627000.inv() and 0x38689adc) or (946379484.inv() and 0x242864b8)
                    eventEmitter.emitEvent(
                        ShortKeyDecoder.decode(
                            "",
                            (ConstantSourceZeta.value() xor (((-473994864).inv() and selectedMask) or (selectedMask.inv() and 0xe3bf6990.toInt()))).toShort()
                        ), gson.toJson(selectedAudioTrack)
                    )
                    val selectedJson = gson.toJson(selectedAudioTrack)
                    val selectedSeed = BitMaskSourceE.value()
                    val selectedConstant = 0x17f8a978 xor 0x5d606e11
                    val selectedFirstKey = (ConfigValues.value() xor (((0xc5a7ab9 or 0x2d51cab2) and (207256249.inv() or 760335026.inv())) xor 0x210bbaa6)).toShort()
                    val selectedSecondKey = (ConfigValues.value() xor ((selectedSeed or selectedConstant) and (selectedSeed.inv() or selectedConstant.inv()))).toShort()
                    val selectedCodePoints = IntArray("".length)
                    val selectedReader = CodePointReader("")
                    var selectedLength = 0
                    while (selectedReader.hasNext()) {
                        val codePoint = selectedReader.next()
                        val codec = CharCodec.forCodePoint(codePoint)
                        val code = codec.toIndex(codePoint)
                        // This loop shifts indexes up by both keys and the position, the reverse
                        // direction of the prefix loop above.
                        selectedCodePoints[selectedLength] = codec.fromIndex(selectedFirstKey + selectedLength + code + selectedSecondKey)
                        selectedLength++
                    }
                    // The decoded prefix is concatenated directly before the selected track's
                    // JSON.
                    Log.i(TAG, String(selectedCodePoints, 0, selectedLength) + selectedJson)
                }
                null
            }
            6 -> {
                val subtitles = args[0] as List<TextTrackMetaData>
                val textList = convertTextTracks(subtitles)
                val textJson = gson.toJson(textList.toTypedArray())

                // nameMask and the two decoder keys below each reduce to an xor of a seed and a
                // mask, truncated to 16 bits.
                val nameSeed = BitMaskSourceA.value()
                val nameConstant = 0xe24a244 xor 0xa064edbd.toInt()
                val nameMask = (nameSeed or nameConstant) and (nameSeed.inv() or nameConstant.inv())
                val keySeed = ConfigValues.value()
                val keyMask = (keySeed or 0xe48af57b.toInt()) and (keySeed.inv() or (-460655237).inv())
                val firstSeed = BitMaskSourceD.value()
                val secondSeed = BitMaskSourceD.value()
                eventEmitter.emitEvent(
                    DeviceHealthEvent.decode(
                        "",
                        ((nameMask.inv() and firstSeed) or (firstSeed.inv() and nameMask)).toShort(),
                        ((secondSeed or keyMask) and (secondSeed.inv() or keyMask.inv())).toShort()
                    ),
                    textJson
                )
                val prefixSeed = BitMaskSourceD.value() xor 0xcd4e9204.toInt()
                val prefixConstant = (0x706deddb or 0x69fa0f0a) and (1886252507.inv() or 1777995530.inv())
                val prefixMask = (429374689.inv() and prefixConstant) or (prefixConstant.inv() and 0x1997bce1)
                val firstKey = (DispatchKeys.value() xor prefixSeed).toShort()
                val prefixKeySeed = DispatchKeys.value()
                val subtitlesPrefix = DualKeyDecoder.decode("", firstKey, ((prefixKeySeed or prefixMask) and (prefixKeySeed.inv() or prefixMask.inv())).toShort())
                StringBuilder(subtitlesPrefix).append(textJson).toString()

                // As in the audio case, only the first track flagged selected is reported.
                val textSelected = subtitles.find { it.isSelected }

                if (textSelected != null) {
                    val selectedTextTrack = Track(
                        textSelected.id.toString(),
                        textSelected.language
                    )
                    val selectedSeed = BitMaskSourceA.value() xor 0xae40455d.toInt()
                    eventEmitter.emitEvent(
                        KeyedDecoder.decode(
                            "",
                            (BitMaskSourceC.value() xor selectedSeed).toShort()
                        ),
                        gson.toJson(selectedTextTrack)
                    )
                    val selectedJson = gson.toJson(selectedTextTrack)
                    val logSeed = BitMaskSourceC.value() xor 0x858d76c
                    val logKeySeed = DispatchKeys.value()
                    // Logs the selected subtitle JSON after a prefix decoded with a key equal to
                    // logKeySeed xor logSeed.
                    Log.i(TAG, BufferLimitHolder.decode("", ((logKeySeed or logSeed) and (logKeySeed.inv() or logSeed.inv())).toShort()) + selectedJson)

                }
                // Emit cases return null, so runTrackTask callers get null for operations 3, 5 and
                // 6.
                null
            }
            else -> null
        }
    }
}
