package com.selnelix.player.core.mapper

import com.sky.core.player.sdk.data.SessionOptions

class PlayerSessionConfigMapper : SessionConfigMapper {
    /**
     * With null metadata, start position and buffering limit stay null and playback starts
     * unmuted. Subtitle appearance and query params pass through unchanged.
     */
    override fun createConfig(playerSessionMetadataWrapper: PlayerSessionMetadataWrapper): SessionOptions =
        SessionOptions(
            startPositionInMillis = playerSessionMetadataWrapper.playerSessionMetadata?.playPosition,
            subtitleAppearance = playerSessionMetadataWrapper.subtitleAppearance,
            startWithMuteAudio = playerSessionMetadataWrapper.playerSessionMetadata?.startMuted ?: false,
            manifestUrlQueryParams = playerSessionMetadataWrapper.manifestUrlQueryParams,
            bufferingLimit = playerSessionMetadataWrapper.playerSessionMetadata?.bufferingLimitInMilliseconds,
        )
}
