/*
 * Pairs a language code with a list of audio-track strings.
 */
package com.selnelix.domain.model2

import java.io.Serializable

data class OceanAudioTrack2(
    val languageCode: String,
    val audioTracks: List<String>,
): Serializable
