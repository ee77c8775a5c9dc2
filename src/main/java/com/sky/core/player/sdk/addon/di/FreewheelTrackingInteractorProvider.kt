/*
 * Creates a new Freewheel tracking interactor on each provider call, with its network API and a
 * second dependency taken from the container.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractorImpl
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

public object FreewheelTrackingInteractorProvider : (NoArgBindingDI<*>) -> FreewheelTrackingInteractorImpl {
    override operator fun invoke(di: NoArgBindingDI<*>): FreewheelTrackingInteractorImpl {
        val networkApi: NetworkApi = di.instance()

        // The type of the second dependency is inferred from this constructor parameter.
        return FreewheelTrackingInteractorImpl(
            networkApi,
            di.instance()
        )
    }
}
