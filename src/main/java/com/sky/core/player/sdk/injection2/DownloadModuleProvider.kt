/*
 * Each createModule call builds a new Kodein module named DownloadModule-nexplayer, configured
 * through NoOpModuleBindings.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.di.DI

object DownloadModuleProvider {
    fun createModule(context: Context) = DI.Module(
        name = "DownloadModule-nexplayer",
        init = { with(NoOpModuleBindings) { configure() } }
    )
}
