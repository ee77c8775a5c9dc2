/*
 * Wraps DRM initialisation in a Completable. On subscribe it registers a listener on the facade's
 * player service, then completes or fails with an app-initialisation error depending on the
 * reported response.
 */
package com.selnelix.app_init

import com.selnelix.error.AppInitialisationException
import com.selnelix.error.codes.ContentError
import timber.log.Timber

import io.reactivex.Completable

/**
 * Inits Drm
 */
class DrmInitTask(private val facadeProvider: FacadeProvider) {
    fun initDrm(): Completable {
        return Completable.create { emitter ->
            Timber.d("onDrmInitializationStart")
            // Nothing here starts DRM; the Completable only ends once the player service calls
            // this listener.
            facadeProvider.playerSettings.setEventListener { response ->
                if (response.isSuccessful) {
                    Timber.d("onDrmInitializationSuccess")
                    emitter.onComplete()
                } else {
                    Timber.d("onDrmInitializationError")
                    emitter.onError(AppInitialisationException(ContentError.APP_INITIALISATION_ERROR))
                }
            }
        }
    }
}
