/*
 * Builds a core OceanAudioTrack from the domain track, copying its language code into the name and
 * its audio track list into the languages; nothing else is set.
 */
package com.selnelix.player.convert

import com.selnelix.corecomponents.data.model.OceanAudioTrack
import com.selnelix.domain.model2.OceanAudioTrack2
import com.selnelix.domain.convert.ListConverter

class TrackToOceanAudioTrackConverter : ListConverter<OceanAudioTrack2, OceanAudioTrack>() {

    public override fun map(toBeTransformed: OceanAudioTrack2): OceanAudioTrack {
        return OceanAudioTrack.builder()
            .setName(toBeTransformed.languageCode)
            .setLanguages(toBeTransformed.audioTracks)
            .build()
    }
}
