/*
 * Builds a DownloadManagerImpl for a Kodein no-argument binding, but only when the injector's
 * videoPlatformIntegrationProvider is an OVPIntegrationProvider; any other value throws
 * IllegalArgumentException. A new manager is created on every call.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.downloads.DownloadManagerImpl
import com.sky.core.player.sdk.ovpService.OVPIntegrationProvider
import org.kodein.di.bindings.NoArgBindingDI

class DownloadManagerFactory(
    private val injector: CoreInjector
) : (NoArgBindingDI<Any>) -> DownloadManagerImpl {

    override fun invoke(provider : NoArgBindingDI<Any>) : DownloadManagerImpl {
        // The value is copied into a local so that the smart cast after the is-check applies to
        // the constructor call.
        val platformIntegrationProvider = injector.videoPlatformIntegrationProvider

        // A null provider also fails this check, so no manager is ever built without OVP
        // integration.
        if (platformIntegrationProvider !is OVPIntegrationProvider) {
            throw IllegalArgumentException("This is not a valid Provider.")
        }

        // The manager gets the container's DI from the binding, not the injector, and the
        // platform integration provider it has checked.
        return DownloadManagerImpl(provider.di, platformIntegrationProvider)
    }

    /**
     * Does the same work as invoke, including throwing on a non-OVP provider.
     */
    fun provide(provider : NoArgBindingDI<Any>) : DownloadManagerImpl {
        val platformIntegrationProvider = injector.videoPlatformIntegrationProvider

        if (platformIntegrationProvider !is OVPIntegrationProvider) {
            throw IllegalArgumentException("This is not a valid Provider.")
        }

        return DownloadManagerImpl(provider.di, platformIntegrationProvider)
    }
}
