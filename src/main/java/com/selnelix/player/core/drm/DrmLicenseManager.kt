package com.selnelix.player.core.drm

import com.selnelix.downloads.control.ActivationListener
import com.selnelix.downloads.control.DownloadControl
import com.selnelix.downloads.control.InitializationListener
import com.selnelix.player.core.control.PlayerSdkWrapper
import com.selnelix.player.model.error.DrmErrorCode
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.DrmError

/**
 * Queues callers while a token fetch or DRM callback is outstanding, so each kind has at most one
 * request in flight and every queued listener gets its result.
 */
class DrmLicenseManager internal constructor(private val coreSdkProxy: PlayerSdkWrapper) :
    DownloadControl {

    private val licenseCallbacks = mutableListOf<InitializationListener>()
    private val tokenCallbacks = mutableListOf<ActivationListener>()
    private var licenseRequested = false
    private var tokenRequested = false

    override fun startDownload(
        userId: String,
        token: String,
        callback: ActivationListener
    ) {
        // Already active: answer at once and queue nothing.
        if (coreSdkProxy.isActive) {
            callback.onActivationSuccess()
        } else {
            this.tokenCallbacks += callback
            // Only the first waiting caller starts a fetch; later callers join the queue for the
            // same result.
            if (!tokenRequested) {
                acquireToken(userId, token)
            }
        }
    }

    @Synchronized
    private fun acquireToken(userId: String, token: String) {
        tokenRequested = true
        coreSdkProxy.fetchLicence(
            userId,
            token,
            Completable(
                onSuccess = {
                    this.tokenCallbacks.forEach { it.onActivationSuccess() }
                    clearTokenCallbacks()
                },
                onFailure = { e: DrmError ->
                    this.tokenCallbacks.forEach {
                        // A missing error code falls back to the general DRM error name.
                        it.onActivationError(e.errorCode ?: DrmErrorCode.PLAYBACK_DRM_GENERAL_ERROR.name)
                    }
                    clearTokenCallbacks()
                }
            )
        )
    }

    override fun setListener(callback: InitializationListener) {
        // Already initialized: answer at once and skip the DRM callback.
        if (coreSdkProxy.isInitialized) {
            callback.onInitializationSuccess()
        } else {
            this.licenseCallbacks += callback
            if (!licenseRequested) {
                acquireLicense()
            }
        }
    }

    @Synchronized
    private fun acquireLicense() {
        licenseRequested = true
        coreSdkProxy.setDrmCallback(
            Completable(
                onSuccess = {
                    this.licenseCallbacks.forEach { it.onInitializationSuccess() }
                    clearLicenseCallbacks()
                },
                onFailure = { e: DrmError ->
                    this.licenseCallbacks.forEach {
                        it.onInitializationError(e.errorCode ?: DrmErrorCode.PLAYBACK_DRM_GENERAL_ERROR.name)
                    }
                    clearLicenseCallbacks()
                }
            )
        )
    }

    /**
     * Clearing the flag together with the queue lets the next caller start a fresh request after a
     * result.
     */
    private fun clearLicenseCallbacks() {
        this.licenseCallbacks.clear()
        this.licenseRequested = false
    }

    private fun clearTokenCallbacks() {
        this.tokenCallbacks.clear()
        this.tokenRequested = false
    }

    override fun isActive() = coreSdkProxy.isActive

    override fun isPaused() = coreSdkProxy.isInitialized

    override fun cancel() = coreSdkProxy.deactivate()
}
