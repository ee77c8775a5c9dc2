/*
 * Groups the settings supplied when a stream is loaded into one immutable value.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.model.PlaybackType

/**
 * Being a data class, it compares by value and offers copy(); muted, volume and
 * defaultAudioLanguage are nullable.
 */
data class NativeLoadData (
    val streamFormatType: StreamFormatType,
    val autoplay: Boolean,
    val playbackType: PlaybackType,
    val position: Int,
    val defaultAudioLanguage : List<String>?,
    val cdn : OVP.StreamInfo,
    val drmConfiguration : DrmConfiguration,
    val muted : Boolean?,
    val volume : Int?
)
