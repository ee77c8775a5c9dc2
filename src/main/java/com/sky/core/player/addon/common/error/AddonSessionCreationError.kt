package com.sky.core.player.addon.common.error

/**
 * Error could not create session.
 */
data class AddonSessionCreationError(
	override val code: String = "COULD_NOT_CREATE_SESSION"
) : AddonError(code)
