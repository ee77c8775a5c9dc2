/*
 * Takes a bridge array of stream-format maps and converts the first one whose "type" is "HD" into
 * a VodStreamFormat, or returns null when none matches or a read fails. The content id and the
 * three flags are read directly. The device list becomes a string set, and the audio-tracks map
 * becomes one OceanAudioTrack2 per language key. Array items that are not strings are dropped by
 * both array helpers.
 */
package com.selnelix.datalayer.converters

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.selnelix.data.exception.ConverterException
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.convert.model.VodStreamFormat
import com.selnelix.domain.model2.OceanAudioTrack2
import com.selnelix.util.ReadableMapConverter

open class HdStreamFormatVodConverter : ListMapper<ReadableArray, VodStreamFormat?>() {

    override fun map(source: ReadableArray): VodStreamFormat? = toHdStreamFormat(source)

    /**
     * Entries are scanned in index order and the first HD match returns at once, so any later HD
     * entries are ignored. Only ConverterException is caught, printed and turned into a null
     * result; other exceptions propagate.
     */
    fun toHdStreamFormat(toBeTransformed: ReadableArray): VodStreamFormat? {
        try {
            for (i in 0 until toBeTransformed.size()) {
                val streamFormat = toBeTransformed.getMap(i)
                val type = ReadableMapConverter.getString(streamFormat, KEY_TYPE)
                // A null element, or a type that is not exactly "HD" (case-sensitive, so "hd"
                // fails), is skipped.
                if (streamFormat != null && TYPE_HD == type) {
                    return VodStreamFormat(
                        ReadableMapConverter.getString(streamFormat, KEY_CONTENT_ID),
                        ReadableMapConverter.getBoolean(streamFormat, KEY_IS_DOWNLOADABLE),
                        ReadableMapConverter.getBoolean(streamFormat, KEY_IS_STREAMABLE),
                        ReadableMapConverter.getBoolean(streamFormat, KEY_IS_AVAILABLE),
                        ReadableMapConverter.getArray(streamFormat, KEY_AVAILABLE_DEVICES).toStringSet(),
                        ReadableMapConverter.getMap(streamFormat, KEY_AUDIO_TRACKS).toAudioTrackLanguages(),
                    )
                }
            }
        } catch (converterException: ConverterException) {
            converterException.printStackTrace()
        }

        return null
    }

    /**
     * Each key is treated as a language code whose value is an array of strings. For example,
     * {"en": ["stereo","5.1"]} yields one track ("en", ["stereo","5.1"]). Track order follows the
     * key iterator.
     */
    private fun ReadableMap.toAudioTrackLanguages(): List<OceanAudioTrack2> {
        val audioTracks = mutableListOf<OceanAudioTrack2>()
        val iterator = keySetIterator()

        while (iterator?.hasNextKey() == true) {
            val languageCode = iterator.nextKey()
            val oceanAudioTrackList = ReadableMapConverter.getArray(this, languageCode).toStringList()
            audioTracks.add(
                OceanAudioTrack2(languageCode, oceanAudioTrackList),
            )
        }
        return audioTracks
    }

    /**
     * Keeps element order and duplicates. Numbers, maps and null entries are skipped.
     */
    private fun ReadableArray.toStringList(): List<String> {
        val result = mutableListOf<String>()
        for (i in 0 until size()) {
            if (ReadableType.String == getType(i)) {
                getString(i)?.let {
                    result.add(it)
                }
            }
        }
        return result
    }

    /**
     * Same filtering as toStringList, but the set drops duplicates and does not keep order.
     */
    private fun ReadableArray.toStringSet(): HashSet<String> {
        val result = hashSetOf<String>()
        for (i in 0 until size()) {
            if (ReadableType.String == getType(i)) {
                getString(i)?.let {
                    result.add(it)
                }
            }
        }
        return result
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val TYPE_HD = "HD"
        private const val KEY_CONTENT_ID = "contentId"
        private const val KEY_IS_DOWNLOADABLE = "isDownloadable"
        private const val KEY_IS_AVAILABLE = "isAvailable"
        private const val KEY_IS_STREAMABLE = "isStreamable"
        private const val KEY_AUDIO_TRACKS = "audioTracks"
        private const val KEY_AVAILABLE_DEVICES = "availableDevices"
    }
}
