/*
 * Serializable domain model of a VOD item's availability, permitted devices and audio tracks;
 * every field has a default, and audioTracks defaults to an empty list rather than null.
 */
package com.selnelix.domain.convert.model

import com.selnelix.domain.model2.OceanAudioTrack2
import java.io.Serializable

data class VodStreamFormat(val contentId: String = "",
                             val isDownloadable: Boolean = false,
                             val isStreamable: Boolean = false,
                             val isAvailable: Boolean = false,
                             val availableDevices: HashSet<String>? = null,
                             val audioTracks: List<OceanAudioTrack2> = emptyList()) : Serializable
