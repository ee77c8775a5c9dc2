/*
 * Adapts a core-player DrmSession to DrmProvider, turning the session's listener callbacks into
 * Completable results. Activation runs in two stages. First the credentials go into the shared
 * DrmTokenProvider, which initialise registers with the session as its activation data provider,
 * and initialisation is requested. Only the initialisation success callback then requests
 * activation. The activationInProgress flag is shared by the entry points and the callbacks:
 * activation sets it, failure and activation callbacks clear it, and while it is set, initialise
 * and non-forced activate do nothing.
 */
package com.sky.core.player.sdk.drm

import android.util.Log
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.PlaybackModels.Protection
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.FrameworkError
import com.sky.playerframework.player.coreplayer.api.drm.DrmActivationCallback
import com.sky.playerframework.player.coreplayer.api.drm.DrmConfig
import com.sky.playerframework.player.coreplayer.api.drm.DrmInitialisationListener
import com.sky.playerframework.player.coreplayer.api.drm.DrmResultListener
import com.sky.playerframework.player.coreplayer.api.drm.DrmSession
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType

// Wrapper class for the core player's DRM session
internal class DrmProviderImpl(
    private val drm: DrmSession,
    private val drmTokenProvider: DrmTokenProvider = DrmTokenProvider.getOrCreateInstance()
) : DrmProvider {

    /**
     * Set when an activation starts and cleared by any activation callback or initialisation failure. While it is set,
     * initialise does nothing and non-forced activations are dropped, so their completables are
     * never called.
     */
    private var activationInProgress = false

    /**
     * Read from the session on each access, as are isInitialised and isActivated below; no value
     * is cached here.
     */
    override val deviceId: String
        get() = drm.uniqueDeviceIdentifier

    override val isInitialised: Boolean
        get() = drm.isActive

    override val isActivated: Boolean
        get() = drm.isReady

    /**
     * While an activation is in progress the call is dropped and the completable is never called.
     * Otherwise the session is released and the token provider re-registered before initialisation
     * is requested. Initialise never sets activationInProgress itself.
     */
    override fun initialise(completable: Completable<Unit, DrmError>) {
        Log.d(
            "DrmProviderImpl",
            "initialise isActivationInProgress: $activationInProgress, isInitialized: $isInitialised, " +
                "isActivated: $isActivated"
        )

        // Don't do anything if the activation is already underway.
        if (!activationInProgress) {
            // Unregister the token provider and release the DRM session.
            detachDrm()

            // Register the token provider with the DRM session again.
            drm.setDrmActivationDataProvider(drmTokenProvider)

            // Complete once the DRM initialisation succeeds.
            registerInitializationListener(completable) { completable.onComplete(Unit) }
        }
    }

    /**
     * Forced path: runs even while another activation is in progress. A null userId or
     * licenceToken throws FrameworkError synchronously, before any state changes or the
     * completable is called.
     */
    override fun activateWithProtection(protection: Protection, completable: Completable<Unit, DrmError>) {
        val userId = protection.userId
        val licenceToken = protection.licenceToken
        if (userId == null || licenceToken == null) {
            throw FrameworkError(
                "InvalidSpsResponse",
                "Tried to activate OVP payload without userId or DRM Token"
            )
        }
        activateInternal(
            userId,
            licenceToken,
            true,
            completable
        )
    }

    /**
     * Non-forced path: while an activation is in progress the call is dropped and its completable
     * is never called.
     */
    override fun activate(userId: String, licenseToken: String, completable: Completable<Unit, DrmError>) {
        activateInternal(
            userId,
            licenseToken,
            false,
            completable
        )
    }

    /**
     * Stores the credentials, sets activationInProgress, then requests initialisation, whose
     * success starts activation. setToken keeps credentials it already holds, so a second
     * activation with different credentials still uses the first ones until deactivate clears
     * them.
     */
    private fun activateInternal(
        userId: String,
        licenseToken: String,
        forceActivation: Boolean,
        completable: Completable<Unit, DrmError>
    ) {
        Log.d(
            "DrmProviderImpl",
            "activate isActivationInProgress: $activationInProgress, isInitialized: $isInitialised, " +
                "isActivated: $isActivated, forceActivation: $forceActivation"
        )

        // Don't do anything if the activation is already underway.
        if (forceActivation || !activationInProgress) {
            // Store the credentials used for the activation.
            drmTokenProvider.setToken(userId, licenseToken)

            // Remember that we are currently activating DRM.
            activationInProgress = true

            // Start the activation once the initialisation has succeeded.
            registerInitializationListener(
                completable,
                {
                    // Runs only from onInitialisationSuccess, so activation is never requested
                    // before initialisation succeeds. The same completable receives the activation
                    // outcome.
                    registerActivationListener(completable)
                }
            )
        }
    }

    /**
     * Clears the stored token before asking the session to deactivate, so the next activation can
     * store fresh credentials. activationInProgress is left as it is.
     */
    override fun deactivate(callback: Completable<Unit, DrmError>) {
        drmTokenProvider.clearToken()
        drm.requestDrmDeactivation(createTokenListener(callback))
    }

    override fun release() = drm.release()

    /**
     * Builds a new DrmConfig from the three fields and replaces the session's config with it, so
     * nothing from an earlier configure call is kept.
     */
    override fun configure(drmConfiguration: DrmConfiguration) {
        var drmConfig = DrmConfig()
        drmConfig.licenseUrl = drmConfiguration.downloadFolderName
        drmConfig.certificateUrl = drmConfiguration.downloadStoragePath
        drmConfig.shutdownDelaySeconds = drmConfiguration.shutdownDelaySeconds
        drm.config = drmConfig
    }

    /**
     * Paired with the setDrmActivationDataProvider call in initialise, so repeated initialise calls leave one
     * registration of the token provider.
     */
    private fun detachDrm() {
        drm.clearDrmActivationDataProvider(drmTokenProvider)
        drm.release()
    }

    private fun registerInitializationListener(
        completable: Completable<Unit, DrmError>,
        onSuccess: (Unit) -> Unit
    ) {
        // Each call registers a new listener bound to this completable, so every request reports
        // to its own caller.
        drm.requestDrmInitialization(
            object : DrmInitialisationListener {
                override fun onInitialisationError(error: PlaybackErrorType?, errorCode: Int) {
                    Log.d(
                        "DrmProviderImpl",
                        "onDrmInitializationError isInitialized: $isInitialised, isActivated: $isActivated"
                    )

                    // A null error type yields a DrmError with a null name; the numeric code is
                    // passed through unchanged.
                    completable.onError(
                        DrmError(
                            error?.name,
                            errorCode
                        )
                    )
                    // Cleared after onError returns, so an initialise or non-forced activate
                    // started from inside that callback still sees the flag set and is dropped.
                    activationInProgress = false
                }

                override fun onInitialisationSuccess() {
                    Log.d(
                        "DrmProviderImpl",
                        "onDrmInitializationSuccess isInitialized: $isInitialised, isActivated: $isActivated"
                    )

                    // Initialise passes a callback that completes at once; activateInternal passes
                    // one that requests activation, so its completion waits for the activation
                    // callbacks.
                    onSuccess(Unit)
                }

                override fun onInitialisationLost() {
                    Log.d(
                        "DrmProviderImpl",
                        "onDrmInitializationLost isInitialized: $isInitialised, isActivated: $isActivated"
                    )

                    completable.onError(DrmError("DRM_INITIALIZATION_LOST"))
                    activationInProgress = false
                }
            }
        )
    }

    private fun registerActivationListener(completable: Completable<Unit, DrmError>) {
        drm.requestDrmActivation(
            object : DrmActivationCallback {
                override fun onActivationSuccess() {
                    Log.d("DrmProviderImpl", "onDrmActivationSuccess isInitialized: $isInitialised, isActivated: $isActivated")
                    completable.onComplete(Unit)
                    // Every activation outcome, success or failure, clears the flag only after the
                    // completable has been called.
                    activationInProgress = false
                }

                override fun onActivationLost() {
                    Log.d("DrmProviderImpl", "onDrmActivationLost isInitialized: $isInitialised, isActivated: $isActivated")
                    completable.onError(DrmError("DRM_ACTIVATION_LOST"))
                    activationInProgress = false
                }

                override fun onActivationError(error: PlaybackErrorType?, errorCode: Int) {
                    Log.d("DrmProviderImpl", "onDrmActivationError isInitialized: $isInitialised, isActivated: $isActivated")
                    completable.onError(DrmError(error?.name, errorCode))
                    activationInProgress = false
                }
            }
        )
    }

    /**
     * Used by deactivate: adapts the session's result listener to the completable, mapping errors
     * the same way as the other listeners.
     */
    private fun createTokenListener(completable: Completable<Unit, DrmError>): DrmResultListener {
        return object : DrmResultListener {
            override fun onSuccess() = completable.onComplete(Unit)
            override fun onError(error: PlaybackErrorType?, errorCode: Int) =
                completable.onError(DrmError(error?.name, errorCode))
        }
    }
}
