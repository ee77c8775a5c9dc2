/*
 * Builds a MediaTailorNetworkServiceImpl by resolving its NetworkApi and
 * FreewheelTrackingInteractor from the direct Kodein container that is passed in.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkServiceImpl
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import org.kodein.di.DirectDIAware
import org.kodein.di.instance

internal object MediaTailorNetworkServiceImplProvider {
    fun provide(di: DirectDIAware): MediaTailorNetworkServiceImpl = with(di) {
        val networkApi: NetworkApi = di.instance()
        // Under the provider binding in NetworkBindings, each call yields a new
        // FreewheelTrackingInteractorImpl.
        val interactor: FreewheelTrackingInteractor = di.instance()
        MediaTailorNetworkServiceImpl(networkApi, interactor)
    }
}
