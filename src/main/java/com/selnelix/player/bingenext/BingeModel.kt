package com.selnelix.player.bingenext

import com.selnelix.player.model.VideoMetaData

/**
 * Model class holding the video meta data of next content
 * in the series for binge watching.
 */
data class BingeModel(val videoMetaData: VideoMetaData)
