package com.sky.core.player.addon.common.error

/**
 * Base class for addon errors.
 */
sealed class AddonError(
	open val code: String,
	open var addonName: String? = null,
	var message: String? = null,
)
