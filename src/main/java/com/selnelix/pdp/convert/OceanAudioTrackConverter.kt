package com.selnelix.pdp.convert

import com.selnelix.corecomponents.data.model.OceanAudioTrack
import com.selnelix.domain.convert.ListMapper
import com.selnelix.domain.model2.OceanAudioTrack2

/**
 * Copies the track's name (its language code) and its languages one to one into OceanAudioTrack2.
 */
class OceanAudioTrackConverter : ListMapper<OceanAudioTrack, OceanAudioTrack2>() {
    override fun map(toBeTransformed: OceanAudioTrack) =
        OceanAudioTrack2(
            languageCode = toBeTransformed.name,
            audioTracks = toBeTransformed.languages,
        )
}
