/*
 * Converts a legacy VOD stream format to VodStreamFormat. The flags and the device list are copied
 * as they are, and the audio tracks go to the injected OceanAudioTrackConverter.
 */
package com.selnelix.pdp.convert

import com.selnelix.corecomponents.data.model.HDStreamFormatVod
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.convert.model.VodStreamFormat

class HdStreamFormatVodConverter(
    private val oldOceanAudioTrackToOceanAudioTrackConverter: OceanAudioTrackConverter,
) : ListMapper<HDStreamFormatVod, VodStreamFormat>() {
    /**
     * A null content ID becomes an empty string and null audio tracks become an empty list, so
     * mapAll never receives null.
     */
    override fun map(toBeTransformed: HDStreamFormatVod) =
        VodStreamFormat(
            contentId = toBeTransformed.contentId.orEmpty(),
            isDownloadable = toBeTransformed.isDownloadable,
            isStreamable = toBeTransformed.isStreamable,
            isAvailable = toBeTransformed.isAvailable,
            availableDevices = toBeTransformed.availableDevices,
            audioTracks = oldOceanAudioTrackToOceanAudioTrackConverter.mapAll(toBeTransformed.audioTracks.orEmpty()),
        )
}
