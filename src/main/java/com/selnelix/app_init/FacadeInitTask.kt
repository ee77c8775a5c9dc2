/*
 * Starts the player facade with the app, a newly built FacadeConfig and the app component's player
 * when the Completable is subscribed; a thrown exception becomes onError.
 */
package com.selnelix.app_init

import com.selnelix.NowTVApp
import io.reactivex.Completable

class FacadeInitTask(private val app: NowTVApp, private val facadeProvider: FacadeProvider) {

    fun initFacade(): Completable = Completable.fromAction {
        facadeProvider.playerSettings.start(
            app,
            facadeProvider.createFacadeConfig(app),
            app.appComponent.player
        )
    }
}
