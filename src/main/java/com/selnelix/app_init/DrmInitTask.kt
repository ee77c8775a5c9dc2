package com.selnelix.app_init

import com.selnelix.error.AppInitialisationException
import com.selnelix.error.codes.ContentError
import d.a.a_2
import io.reactivex.Completable

/**
 * Inits Drm
 */
class DrmInitTask(private val facadeProvider: FacadeProvider) {
    /**
     * Finishes only when initializeDrm calls back, so a missing callback leaves it pending.
     */
    fun initDrm(): Completable {
        return Completable.create { emitter ->
            a_2.b("onDrmInitializationStart")
            facadeProvider.playerSettings.initializeDrm { response ->
                if (response.isSuccessful) {
                    a_2.b("onDrmInitializationSuccess")
                    emitter.onComplete()
                } else {
                    a_2.b("onDrmInitializationError")
                    // Failure is always reported as APP_INITIALISATION_ERROR, whatever the
                    // response says.
                    emitter.onError(AppInitialisationException(ContentError.APP_INITIALISATION_ERROR))
                }
            }
        }
    }
}
