/*
 * Binds SessionOperations as a singleton. It is built on first lookup from outer's video platform
 * integration provider, which must be an OvpIntegration.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ovp.OvpIntegration
import com.sky.core.player.sdk.ovp.SessionOperations
import com.sky.core.player.sdk.ovp.OvpServiceImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

internal class OvpBindings(
    private val outer: CoreInjector
) {
    fun DI.Builder.configure() {
        bind<SessionOperations>() with singleton {
            // The type check runs when the binding is first retrieved, not when it is registered.
            // Any other provider type makes that lookup throw IllegalArgumentException.
            if (outer.videoPlatformIntegrationProvider is OvpIntegration) {
                OvpServiceImpl(outer.videoPlatformIntegrationProvider as OvpIntegration, di)
            } else throw IllegalArgumentException("This is not a valid Provider.")
        }
    }
}
