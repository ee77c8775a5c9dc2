/*
 * Activates DRM for a playout through a DrmProvider and reports the outcome through a
 * DrmActivationResult callback. Downloads and DrmType.None succeed at once without touching the
 * provider. VGC, Widevine and PlayReady go through applyProtection, whose failure callback retries
 * once and then reports a DAC error. Exceptions thrown by applyProtection become a PlayerError
 * that keeps the code of a DrmActivationException.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import errors.DrmActivationException
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.PlayerError
import logging.Logger
import media.DrmCallback
import playout.ProtectionInfo
import com.sky.core.player.sdk.data.DrmType

class SessionDrmManager(
    private val drmProvider: DrmProvider
) {
    /**
     * Including hashCode tells apart log lines from separate manager instances.
     */
    private val sessionTag = "SessionDrmManager#${hashCode()}"

    // Helper to create error objects
    private fun createError(errorCode: String, errorMsg: String, cause: Throwable?): PlayerError {
        return PlayerError(errorCode = errorCode, errorMessage = errorMsg, cause = cause)
    }

    // Helper to map exceptions to PlayerError
    private fun mapToError(error: Throwable): PlayerError {
        // Keeps the code and message of a DrmActivationException, with a fallback message; any
        // other throwable gets code DAC.
        return if (error is DrmActivationException) {
            createError(error.errorCode, error.errorMessage ?: "DRM Activation failed", error)
        } else {
            createError("DAC", "DRM Activation failed", error)
        }
    }

    fun releaseDrm() {
        drmProvider.release()
    }

    @Suppress("ReturnCount")
    fun activateDrm(
        playbackType: PlaybackType,
        protection: ProtectionInfo,
        retryDrmActivation: Boolean = true,
        response: (DrmActivationResult) -> Unit
    ) {
        // Downloads report success before the DRM type is examined.
        when (playbackType) {
            PlaybackType.Download -> {
                response(DrmActivationResult.Success)
                return
            }

            else -> {}
        }

        val drmSystem = protection.drmType

        when (drmSystem) {
            DrmType.None -> {
                response(DrmActivationResult.Success)
                return
            }

            DrmType.VGC, DrmType.Widevine, DrmType.PlayReady -> {
                try {
                    drmProvider.applyProtection(
                        protection,
                        DrmCallback(
                            { response(DrmActivationResult.Success) },
                            { drmError: DrmError ->
                                if (retryDrmActivation) {
                                    Logger.logInfo(sessionTag, drmError) { "Drm activation detected. Retrying..." }
                                    // The retry passes false, so a second failure reaches the else
                                    // branch and ends in Failure instead of looping.
                                    activateDrm(
                                        playbackType,
                                        protection,
                                        false,
                                        response
                                    )
                                } else {
                                    // The DrmError becomes the cause, with a fallback message when
                                    // it has none.
                                    val error = createError(
                                        "DAC",
                                        drmError.errorMessage ?: "DRM Activation failed",
                                        drmError
                                    )
                                    response(DrmActivationResult.Failure(error))
                                }
                            }
                        )
                    )
                } catch (t: Throwable) {
                    // Only exceptions thrown synchronously by applyProtection land here; later
                    // failures come through the callback.
                    response(DrmActivationResult.Failure(mapToError(t)))
                }
                return
            }
        }
    }

    companion object
}
