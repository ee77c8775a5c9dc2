package com.selnelix.cast.model

import com.selnelix.data.model.NamedState
import com.selnelix.player.model.VideoMetaData

/**
 * Every field except isReceiverUsingCvSdk is nullable, so readers must handle absent values; that
 * flag always carries a value. The cast preparation presenter also hands on the profile, its
 * tokens and the receiver it plays on; the fields it does not fill stay null.
 */
data class MediaInfoData(
        val videoMetadata: VideoMetaData?,
        val parentalPin: String?,
        val pass: NamedState?,
        val language: String?,
        val isUserEntitledToHd: Boolean?,
        val parentalControlSetting: String? = null,
        val personaAudioLanguagePreference: String? = null,
        val personaSubtitleLanguagePreference: String? = null,
        val audioCodec: String?,
        val convivaProfileId: String? = null,
        val velnoDexId: String? = null,
        val isReceiverUsingCvSdk: Boolean,
        val profileId: String? = null,
        val accessToken: String? = null,
        val refreshToken: String? = null,
        val receiverId: String? = null,
        val receiverNamespace: String? = null
)
