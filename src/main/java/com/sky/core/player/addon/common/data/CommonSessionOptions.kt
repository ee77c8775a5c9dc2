package com.sky.core.player.addon.common.data

/**
 * Data class that can be used to pass options to a session class which handles the player session.
 */
data class CommonSessionOptions(
	val advertisingEnabled: Boolean,
	val startPositionInMilliseconds: Long? = null,
	val isAdsOnPauseEnabled : Boolean
)
