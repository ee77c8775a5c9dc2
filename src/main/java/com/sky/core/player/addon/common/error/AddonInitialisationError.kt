package com.sky.core.player.addon.common.error

/**
 * Error could not initialise.
 */
data class AddonInitialisationError(
	override val code: String = "COULD_NOT_INITIALISE_SESSION"
) : AddonError(code)
