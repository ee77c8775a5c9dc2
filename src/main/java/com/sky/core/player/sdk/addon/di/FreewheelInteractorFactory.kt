package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractorArgs
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractorImpl
import org.kodein.di.bindings.BindingDI

/**
 * Serves as a factory binding: each call builds a new interactor from the caller's args.
 */
public object FreewheelInteractorFactory : (BindingDI<*>, FreewheelInteractorArgs) -> FreewheelInteractorImpl {
    override operator fun invoke(di: BindingDI<*>, args: FreewheelInteractorArgs): FreewheelInteractorImpl {
        return FreewheelInteractorImpl(args)
    }
}
