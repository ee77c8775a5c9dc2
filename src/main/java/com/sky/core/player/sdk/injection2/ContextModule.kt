/*
 * Adds the DRM and download modules to a Kodein builder when invoked, passing the stored Android
 * context only to the download module.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.di.DI

internal class ContextModule(private val context: Context) : (DI.Builder) -> Unit {
    override fun invoke(builder: DI.Builder) {
        builder.bindContextDependencies()
    }

    private fun DI.Builder.bindContextDependencies() {
        import(DrmModuleProvider.createModule())
        import(DownloadModuleProvider.createModule(context))
    }
}
