/*
 * Converts a domain VOD stream format into the builder-based HDStreamFormatVod. Its audio tracks
 * are mapped through the injected track converter.
 */
package com.selnelix.player.convert

import com.selnelix.corecomponents.data.model.HDStreamFormatVod
import com.selnelix.domain.convert.ListConverter
import com.selnelix.domain.convert.model.VodStreamFormat

class HdStreamFormatConverter(
    private val oceanAudioTrackToOldOceanAudioTrackConverter: TrackToOceanAudioTrackConverter
) : ListConverter<VodStreamFormat?, HDStreamFormatVod?>() {
    override fun convert(o: VodStreamFormat?): HDStreamFormatVod? = convertHdStreamFormat(o)

    /**
     * Null input gives null output through the safe-call let. Otherwise the content id, the
     * availability, download and streaming flags and the device list are copied unchanged. The
     * audio-track list is converted element by element with mapAll.
     */
    fun convertHdStreamFormat(vodStreamFormat: VodStreamFormat?): HDStreamFormatVod? =
        vodStreamFormat?.let { vodStreamFormat ->
            HDStreamFormatVod.builder()
                .contentId(vodStreamFormat.contentId)
                .isAvailable(vodStreamFormat.isAvailable)
                .isDownloadable(vodStreamFormat.isDownloadable)
                .isStreamable(vodStreamFormat.isStreamable)
                .availableDevices(vodStreamFormat.availableDevices)
                .audioTracks(oceanAudioTrackToOldOceanAudioTrackConverter.mapAll(vodStreamFormat.audioTracks))
                .build()
        }
}
