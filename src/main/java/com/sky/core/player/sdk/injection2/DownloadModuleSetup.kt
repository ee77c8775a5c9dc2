package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.downloads.DefaultDownloadModule
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.downloads.DownloadManagerImpl
import com.sky.core.player.sdk.ovpService.OVPIntegrationProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Helper methods to set up the dependency container's bindings for the DefaultDownloadModule.
 */
internal class DownloadModuleSetup(
    val dependencies: CoreInjector
) : (DI.Builder) -> Unit {

    override fun invoke(p1: DI.Builder) {
        p1.configureDownloads()
    }

    /**
     * Defines the singleton binding for the download module to be used by the library.
     * Resolving it fails unless the videoPlatformIntegrationProvider of the CoreInjector
     * implements OvpIntegration.
     */
    fun DI.Builder.configureDownloads() {
        // Singleton: the provider check in DownloadManagerFactory runs on first resolution, not
        // when this binding is declared. Later lookups reuse that instance.
        bind<DefaultDownloadModule>() with singleton(creator = DownloadManagerFactory(parentModule = this@DownloadModuleSetup))
        // The SDK download manager (CoreSDK.downloadManager, which ensureDrmRegistered creates)
        // opens download transactions only through an OVPIntegrationProvider.
        bind<DownloadManager>() with singleton {
            DownloadManagerImpl(di, dependencies.videoPlatformIntegrationProvider as? OVPIntegrationProvider)
        }
    }
}
