package com.selnelix.cast.model

import com.selnelix.data.model.NamedState
import com.selnelix.player.model.VideoMetaData

/**
 * Every field except isReceiverUsingCvSdk is nullable, so readers must handle absent values; that
 * flag always carries a value.
 */
data class MediaInfoData(
        val videoMetadata: VideoMetaData?,
        val parentalPin: String?,
        val pass: NamedState?,
        val language: String?,
        val isUserEntitledToHd: Boolean?,
        val parentalControlSetting: String?,
        val personaAudioLanguagePreference: String?,
        val personaSubtitleLanguagePreference: String?,
        val audioCodec: String?,
        val convivaProfileId: String?,
        val velnoDexId: String?,
        val isReceiverUsingCvSdk: Boolean
)
