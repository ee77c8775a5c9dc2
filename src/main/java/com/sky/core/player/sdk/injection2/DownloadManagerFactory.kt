/*
 * Creator for the DefaultDownloadModule singleton that DownloadModuleSetup binds. It builds the
 * module on the DI that the binding is resolved from.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.downloads.DefaultDownloadModule
import com.sky.core.player.sdk.ovp.OvpIntegration
import org.kodein.di.bindings.NoArgBindingDI

internal class DownloadManagerFactory(
    private val parentModule: DownloadModuleSetup
) : (NoArgBindingDI<Any>) -> DefaultDownloadModule {

    override fun invoke(param: NoArgBindingDI<Any>): DefaultDownloadModule {
        // Only an OvpIntegration provider is accepted; any other provider makes resolution throw
        // IllegalArgumentException.
        if (parentModule.dependencies.videoPlatformIntegrationProvider is OvpIntegration) {
            return DefaultDownloadModule(param.di)
        } else {
            throw IllegalArgumentException("This is not a valid Provider.")
        }
    }
}
