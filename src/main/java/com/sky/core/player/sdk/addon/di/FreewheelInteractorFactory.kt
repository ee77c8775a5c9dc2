/*
 * Supplies the function that FreewheelModule's interactor binding calls; it builds a new
 * interactor from the given arguments alone and reads nothing from the container.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.InteractorArgs
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractorImpl
import org.kodein.di.bindings.BindingDI

public object FreewheelInteractorFactory : (BindingDI<*>, InteractorArgs) -> FreewheelInteractorImpl {
    override operator fun invoke(di: BindingDI<*>, args: InteractorArgs): FreewheelInteractorImpl {
        return FreewheelInteractorImpl(args)
    }
}
