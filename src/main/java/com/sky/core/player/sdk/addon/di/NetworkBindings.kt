package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractor
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractorImpl
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractor
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelTrackingInteractorImpl
import com.sky.core.player.sdk.addon.freewheel.service.InteractorArgs
import com.sky.core.player.sdk.addon.vmap.VmapParser
import com.sky.core.player.sdk.addon.freewheel.vmap.VmapParserImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.provider

internal object NetworkBindings {
    fun configure(builder: DI.Builder) = with(builder) {
        // Each lookup builds a new interactor from the caller's args; nothing is cached between
        // calls.
        bind<FreewheelInteractor>() with factory { args: InteractorArgs -> FreewheelInteractorImpl(args) }
        // Each lookup builds a new tracking interactor, resolving its network and device
        // dependencies from the container.
        bind<FreewheelTrackingInteractor>() with provider {
            FreewheelTrackingInteractorImpl(
                networkApi = instance(),
                deviceContext = instance()
            )
        }
        // Each lookup gets its own parser, so callers share no parser state.
        bind<VmapParser>() with provider { VmapParserImpl() }
    }
}
