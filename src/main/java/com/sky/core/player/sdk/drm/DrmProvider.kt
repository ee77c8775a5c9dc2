package com.sky.core.player.sdk.drm

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.PlaybackModels.Protection
import com.sky.core.player.sdk.exception.DrmError

/**
 * Provider for managing DRM services.
 *
 */
interface DrmProvider {

    /**
     * Identifier reported by the underlying DRM session for this device.
     */
    val deviceId: String

    /**
     * Initialises DRM libraries
     * @param completable Callback for the result of this API call
     */
    fun initialise(completable: Completable<Unit, DrmError>)

    /**
     * Activates the DRM licensing libraries
     * @param protection The object containing information about DRM toke
     * @param completable Callback for the result of this API call
     */
    fun activateWithProtection(protection: Protection, completable: Completable<Unit, DrmError>)

    /**
     * Activates the DRM licensing libraries
     * @param userId The user id used for activation
     * @param licenseToken The drm token used for activation
     * @param completable Callback for the result of this API call
     */
    fun activate(userId: String, licenseToken: String, completable: Completable<Unit, DrmError>)

    /**
     * Applies folder, storage path and shutdown delay settings to the DRM session.
     */
    fun configure(drmConfiguration: DrmConfiguration)

    /**
     * DRM initialisation status
     */
    val isInitialised: Boolean

    /**
     * DRM activation status
     */
    val isActivated: Boolean

    /**
     * Deactivate DRM
     */
    fun deactivate(callback: Completable<Unit, DrmError>)

    /**
     * Releases allocated App DRM libraries
     */
    fun release()
}
