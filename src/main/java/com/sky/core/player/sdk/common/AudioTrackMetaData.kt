/*
 * Holds one audio track's details and converts them to CommonAudioTrackMetaData, turning the
 * characteristics set into their enum names.
 */
package com.sky.core.player.sdk.common

import java.util.EnumSet

public data class AudioTrackMetaData(
  val id: Int,
  val name: String,
  val language: String,
  val isSelected: Boolean = false,
  val audioChannelType: AudioChannelType = AudioChannelType.UNKNOWN,
  val mediaCharacteristics: EnumSet<MediaCharacteristic>,
) {

  public val isAudioDescription: Boolean
    get() = mediaCharacteristics.contains(MediaCharacteristic.DESCRIBES_VIDEO)
  
  /**
   * Characteristics become a set of enum names, with one name for each EnumSet entry.
   */
  internal fun toCommon(): CommonAudioTrackMetaData = CommonAudioTrackMetaData(
    id,
    name,
    language,
    audioChannelType.toCommon(),
    mediaCharacteristics.map { it.name }.toSet(),
  )
}
