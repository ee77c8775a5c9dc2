/*
 * Bundles optional session metadata with manifest query parameters and subtitle appearance, which
 * default to none, as input for SessionConfigMapper.
 */
package com.selnelix.player.core.mapper

import com.selnelix.player.model.PlayerSessionMetadata
import com.sky.core.player.sdk.subtitles.SubtitleAppearance

data class PlayerSessionMetadataWrapper(
    val playerSessionMetadata: PlayerSessionMetadata?,
    val manifestUrlQueryParams: Map<String, String> = emptyMap(),
    val subtitleAppearance: SubtitleAppearance? = null,
)
