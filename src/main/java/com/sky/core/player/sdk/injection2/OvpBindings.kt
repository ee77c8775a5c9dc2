package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ovpService.OVPIntegrationProvider
import com.sky.core.player.sdk.ovp.OvpServiceImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

internal class OvpBindings(
    private val outer: CoreInjector
) {
    fun DI.Builder.configure() {
        // The type check runs at first resolution, not at binding time; any other provider makes
        // that lookup throw IllegalArgumentException.
        bind<PlayerState>() with singleton {
            if (outer.ovpProvider() is OVPIntegrationProvider) {
                OvpServiceImpl(outer.ovpProvider() as OVPIntegrationProvider, di)
            } else throw IllegalArgumentException("This is not a valid Provider.")
        }
    }
}
