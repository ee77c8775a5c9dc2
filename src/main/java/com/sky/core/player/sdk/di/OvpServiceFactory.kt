/*
 * Provider that builds an OVPServiceImpl from the injector's video platform integration provider
 * and passes along the calling DI container.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ovpService.OVPIntegrationProvider
import com.sky.core.player.sdk.ovpService.OVPServiceImpl
import org.kodein.di.bindings.NoArgBindingDI

class OvpServiceFactory(
    private val injector: CoreInjector
) : (NoArgBindingDI<Any>) -> OVPServiceImpl {
    override fun invoke(di: NoArgBindingDI<Any>): OVPServiceImpl {
        // Only an OVPIntegrationProvider is accepted, so any other provider, or null, throws
        // IllegalArgumentException when the binding resolves.
        if (injector.videoPlatformIntegrationProvider is OVPIntegrationProvider)
            return OVPServiceImpl(injector.videoPlatformIntegrationProvider as OVPIntegrationProvider, di.di)
        else throw IllegalArgumentException("This is not a valid Provider.")
    }
}
