/*
 * Answers per-language questions about a stream format, with one overload each for
 * HDStreamFormatVod and VodStreamFormat. One pair checks whether a language code is found in
 * availableDevices. The other checks whether an audio track for that code lists a "5.1" entry. All
 * four functions are stateless and return false when the format is null.
 */
package com.selnelix.corecomponents.util

import com.selnelix.corecomponents.data.model.HDStreamFormatVod
import com.selnelix.domain.convert.model.VodStreamFormat

class SurroundSoundChecker {

    companion object {
        fun hasSubtitle(vod: HDStreamFormatVod?, languageCode: String?): Boolean {
            val subtitles = vod?.availableDevices
            // Returns false when languageCode, vod or availableDevices is null; otherwise returns
            // the result of contains.
            return languageCode?.let {
                subtitles?.contains(languageCode)
            } ?: false
        }

        fun hasSubtitle(vod: VodStreamFormat?, languageCode: String?): Boolean {
            val subtitles = vod?.availableDevices
            return languageCode?.let {
                subtitles?.contains(languageCode)
            } ?: false
        }

        fun hasSurroundAudio(vod: HDStreamFormatVod?, languageCode: String): Boolean {
            var isSurround = false
            vod?.let {
                // A null audioTracks list is read as empty. Every track whose name equals
                // languageCode is scanned, so a track named "en" with languages ["2.0", "5.1"]
                // gives true for "en".
                for (audioTrack in vod.audioTracks.orEmpty()) {
                    if (audioTrack.name == languageCode) {
                        for (trackLabel in audioTrack.languages) {
                            // break leaves only the inner loop; later tracks are still visited but
                            // cannot set the result back to false.
                            if (trackLabel == "5.1") {
                                isSurround = true
                                break
                            }
                        }
                    }
                }
            }

            return isSurround
        }

        fun hasSurroundAudio(vod: VodStreamFormat?, languageCode: String?): Boolean {
            var isSurround = false
            vod?.let {
                for (audioTrack in vod.audioTracks) {
                    // Tracks are matched on languageCode rather than name, and a null languageCode
                    // matches only tracks whose languageCode is also null.
                    if (audioTrack.languageCode == languageCode) {
                        for (trackLabel in audioTrack.audioTracks) {
                            if (trackLabel == "5.1") {
                                isSurround = true
                                break
                            }
                        }
                    }
                }
            }

            return isSurround
        }
    }
}
