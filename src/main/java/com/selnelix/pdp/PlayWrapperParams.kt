/*
 * Bundles a programme with its video metadata and an integer player request code.
 */
package com.selnelix.pdp

import com.selnelix.domain.model2.Programme
import com.selnelix.player.model.VideoMetaData

data class PlayWrapperParams(
    val programme: Programme,
    val videoMetaData: VideoMetaData,
    val playerRequestCode: Int
)
