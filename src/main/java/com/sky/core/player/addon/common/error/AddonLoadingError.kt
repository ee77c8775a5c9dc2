package com.sky.core.player.addon.common.error

import com.sky.core.player.addon.common.Addon

/**
 * Attempted to load the addon but encountered an [exception].
 */
data class AddonLoadingError(
	val addon: Addon,
	val exception: Throwable?,
) : AddonError(
	code = "COULD_NOT_INIT_ADDON",
	addonName = addon.name,
	message = exception?.message
)
