/*
 * Classifies player errors: network and DRM checks use the PlayerErrorChecker defaults, fatality
 * is the error's own flag, and a 4K SDR retry needs both a matching code and a matching decoder
 * message.
 */
package com.sky.core.player.sdk.util

import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerErrorChecker

class HelioPlayerErrorChecker : PlayerErrorChecker {

override fun isNetworkError(error: CommonPlayerError) = PlayerErrorChecker.Defaults.isNetworkError(error)

override fun isDrmError(error: CommonPlayerError) = PlayerErrorChecker.Defaults.isDrmError(error)

override fun isFatalError(error: CommonPlayerError) = error.isFatal

// Retry only for known UHD error codes caused by a known video decoder failure
override fun shouldRetryOn4kSdrAssetError(error: PlayerError): Boolean {
// Codes match by substring, and a cause of any other type casts to null before the message check.
return UHD_ERROR_CODES.any { code -> error.code.contains(code) } &&
(error.cause as? MediaCodecVideoDecoderException)?.message in UHD_ERROR_MESSAGES
}
}
