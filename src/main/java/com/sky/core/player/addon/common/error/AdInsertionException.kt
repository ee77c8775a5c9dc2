/*
 * Exception for ad insertion failures, tagged with a category from the nested enum, whose string
 * form reports the class, the category and the message.
 */
package com.sky.core.player.addon.common.error

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

class AdInsertionException(
	private val type: AdInsertionErrorType,
	override val message: String?,
	adData: AdData? = null,
	adBreakData: AdBreakData? = null,
	override val cause: Throwable? = null
) : Exception(message, cause) {

	enum class AdInsertionErrorType {
		IntialisationError,
		NetworkError,
		FailedToParseAdvert,
		NoAdvertsReturned,
		IncorrectMediaFormat
	}

	/**
	 * For example, NetworkError with message "timeout" prints "AdInsertionException: NetworkError:
	 * timeout".
	 */
	override fun toString(): String {
		return "${this::class.simpleName}: $type: $message"
	}
}
