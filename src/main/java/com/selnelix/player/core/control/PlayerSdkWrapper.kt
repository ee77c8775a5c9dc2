/*
 * Wraps the core SDK's registration, DRM and licence calls. isInitialized mirrors the SDK's
 * registered flag and gates both deactivate and initializeSdk. When the SDK is already registered,
 * initializeSdk emits the DRM device id at once. Otherwise it asks the SDK to register DRM and
 * emits the id, or the DRM error, when that finishes. The isInitialized getter, deactivate and
 * setDrmCallback share the instance lock.
 */
package com.selnelix.player.core.control

import android.content.Context
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.drm.DrmConfiguration
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.ovp.OvpServiceMarker
import io.reactivex.Single
import timber.log.Timber

internal class PlayerSdkWrapper(private val coreSdk: CoreSDK) {

    /**
     * Reports the SDK's DRM-active flag, which is separate from the registered flag behind
     * isInitialized.
     */
    val isActive: Boolean
        get() = coreSdk.isDrmActive
    val isInitialized: Boolean
        @Synchronized get() = coreSdk.isRegistered

    @Synchronized
    fun deactivate() {
        // Release is skipped when the SDK is not registered, so calling this twice releases at
        // most once while the lock is held.
        if (isInitialized) {
            coreSdk.release()
        }
    }

    @Synchronized
    fun setDrmCallback(completable: Completable<Unit, DrmError>) {
        coreSdk.ensureDrmRegistered(completable)
    }

    fun fetchLicence(
        userName: String,
        licenceToken: String,
        completable: Completable<Unit, DrmError>,
    ) {
        coreSdk.fetchLicense(userName, licenceToken, completable)
    }

    fun deleteLicence(completable: Completable<Unit, DrmError>) {
        coreSdk.unregister(completable)
    }

    fun configure(
        configuration: PlayerConfiguration,
        applicationContext: Context,
        videoPlatformIntegrationProvider: OvpServiceMarker,
    ) {
        coreSdk.initialize(configuration, applicationContext, videoPlatformIntegrationProvider)
    }

    fun configureDrm(configuration: DrmConfiguration) {
        coreSdk.configureDrm(configuration)
    }

    /**
     * Ensure the Sky SDK is initialized.
     * If SDK not initialized yet it will trigger its internal initialization.
     * Return the drmDeviceId.
     */
    fun initializeSdk(): Single<String> =
        Single.create { emitter ->
            if (isInitialized) {
                Timber.d("initializeAndActivateIfNecessary >> already initialized ")
                emitter.onSuccess(coreSdk.drmDeviceId)
            } else {
                // The Single stays pending until the SDK calls back. On success it reads
                // drmDeviceId at that moment, not at subscription.
                setDrmCallback(
                    Completable(
                        { emitter.onSuccess(coreSdk.drmDeviceId) },
                        { drmError -> emitter.onError(drmError) },
                    ),
                )
            }
        }
}
